/*
 * Copies the current book's data from the shared App into a BookCaseCloudSync adapter. The thread
 * itself only posts a Runnable to the current activity's UI thread, and every field write and the
 * optional notifyDataSetChanged happen there. The cover, title and author each fill slot 0 of a
 * new array and sit in their own try, so a missing key leaves that slot null without stopping the
 * rest.
 */
package app.ui;

import android.text.Html;
import android.util.Log;

import com.galmebex.ccstore.app.App;

public final class InitThread extends Thread {
    public final BookCaseCloudSync adapter;
    public final Boolean notifyAdapter;

    public InitThread(BookCaseCloudSync novelChapterAdapter2, Boolean bool) {
        super();
        this.adapter = novelChapterAdapter2;
        this.notifyAdapter = bool;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public final void run() {
        this.adapter.app.getClass();
        App.currentActivity.runOnUiThread(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                try {
                    InitThread.this.adapter.shelfData = InitThread.this.adapter.app.bookData;
                    Log.d("20180212", "跑閱讀頁目錄抓不到資料 前 ? ");
                    Log.d("20180212", "跑閱讀頁目錄抓不到資料 中 ? " + InitThread.this.adapter.shelfData.toString());
                    Log.d("20180212", "跑閱讀頁目錄抓不到資料 後 ? ");
                    // Each array's length is shelfData.length(), but only index 0 is written. A
                    // length of 0 makes that write throw, and the nearest catch logs it.
                    InitThread.this.adapter.coverUrls = new String[InitThread.this.adapter.shelfData.length()];
                    try {
                        InitThread.this.adapter.coverUrls[0] = InitThread.this.adapter.shelfData.get("imgcover").toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    InitThread.this.adapter.titles = new String[InitThread.this.adapter.shelfData.length()];
                    try {
                        InitThread.this.adapter.titles[0] = Html.fromHtml(InitThread.this.adapter.shelfData.get("title").toString()).toString();
                        // Unescaped twice for double-encoded titles, e.g. "&amp;amp;" becomes
                        // "&amp;" and then "&".
                        InitThread.this.adapter.titles[0] = Html.fromHtml(InitThread.this.adapter.titles[0]).toString();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    InitThread.this.adapter.authors = new String[InitThread.this.adapter.shelfData.length()];
                    try {
                        InitThread.this.adapter.authors[0] = InitThread.this.adapter.shelfData.get("author").toString();
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                    // If this lookup throws, the outer catch takes over and the adapter is not
                    // notified.
                    InitThread.this.adapter.bookId = InitThread.this.adapter.app.bookInfo.get("id").toString();
                    // When false, the fields are updated but redrawing waits for some later
                    // notify.
                    if (InitThread.this.notifyAdapter.booleanValue()) {
                        InitThread.this.adapter.notifyDataSetChanged();
                    }
                } catch (Exception e4) {
                    e4.printStackTrace();
                }
            }
        });
    }
}
