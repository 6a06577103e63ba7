/*
 * Handles the content-type reply when a book is opened from the home screen. On status "200", a
 * book whose contenttype is "4" goes on to the keyword recommendation request. Any other book sets
 * the chapter sort order to "sort" and posts GoNovelChapterRunnable after 100 ms. Any other
 * status, or an error, hides the loading views.
 */
package app.ui;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import org.json.JSONObject;

import app.net.OkHttpTask;

public final class ContentTypeCallback implements OkHttpTask.ResultCallback {
    public final HomeFragment fragment;
    public final Context context;
    public final String bookId;

    public ContentTypeCallback(Context context, HomeFragment fragment, String bookId) {
        this.fragment = fragment;
        this.context = context;
        this.bookId = bookId;
    }

    @Override
    public final void onResult(String response) {
        HomeFragment h = this.fragment;
        try {
            // The response is kept on app even when its status is not 200. A null or malformed
            // body throws, is logged, and hides the progress.
            h.app.contentTypeResponse = new JSONObject(response);
            if (h.app.contentTypeResponse.get("status").toString().equals("200")) {
                // The content type is read from the app's bookInfo, not from this reply. bookInfo
                // must already hold "contenttype", or the catch ends loading.
                if (h.app.bookInfo.get("contenttype").toString().equals("4")) {
                    HomeFragment.requestKeywordRecommend(this.context, h, this.bookId);
                } else {
                    h.app.chapterSortOrder = "sort";
                    // new Handler() binds to the current thread's looper, so this callback must
                    // run on a thread that has one, such as the UI thread.
                    new Handler().postDelayed(new GoNovelChapterRunnable(h), 100);
                }
            } else {
                h.app.loadingView.setVisibility(View.GONE);
                h.app.hideLoading();
            }
        } catch (Exception localException) {
            localException.printStackTrace();
            h.app.loadingView.setVisibility(View.GONE);
            h.app.hideLoading();
        }
    }
}
