/*
 * Runs after a chapter request finishes and ignores the response body. It updates the stored book
 * record for the fragment's bookId and current account, records which chapter was opened, returns
 * to the previous page and sends a screen-view event. When app.needsRefresh is set, it first
 * zeroes the page index and marks a reload pending. Any exception, including an empty record list,
 * silently stops the remaining steps.
 */
package app.ui;

import com.galmebex.ccstore.MainActivity;
import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;

import java.util.ArrayList;

import org.json.JSONObject;

import app.model.PageType;
import app.net.OkHttpTask;
import app.store.BookRecord;

public final class ChapterOpenResponse implements OkHttpTask.ResultCallback {

    public final ChapterContentFragment f;
    public final int index;
    public ChapterOpenResponse(ChapterContentFragment fragment, int index) {
        this.f = fragment;
        this.index = index;
    }
    @Override
    public void onResult(String s) {
        int index = this.index;
        ChapterContentFragment f = this.f;
        try {
            if (f.app.needsRefresh) {
                f.app.pageIndex = 0;
                f.app.pendingReload = true;
                f.app.resetState();
            }
            String temp;
            String nowDate;
            temp = f.app.cookie;
            String aid = (temp == null || temp.equals("")) ? "GUEST" : f.app.account;

            nowDate = App.toTimestamp(App.getCurrentTime());
            nowDate = nowDate.substring(0, nowDate.length());
            ArrayList<BookRecord> bookRecord = f.app.productStore.findProducts(f.bookId, aid);

            // Reading progress, local status and last reading time change only when the bookcase
            // page is current or is shown in fragment_layout; an empty progress becomes "0".
            if (App.currentPage == PageType.SecondBookCase || f.app.fragmentManager.findFragmentById(R.id.fragment_layout) instanceof SecondBookCaseFragment) {
                if (bookRecord.get(0).readingProgress.equals("")) {
                    bookRecord.get(0).readingProgress = "0";
                }
                bookRecord.get(0).localStatus = "true";
                bookRecord.get(0).lastReadingTime = nowDate;

                f.app.productStore.updateProduct(bookRecord.get(0));
            }

            // Re-reads the record so the JSON update starts from what was just saved.
            bookRecord = f.app.productStore.findProducts(f.bookId, aid);
            JSONObject bookJson = new JSONObject(bookRecord.get(0).jsonObjectString);
            // An index outside chapterIds throws here, skipping the save and the navigation. An
            // index outside chapterNames only skips the screen-view event, which has its own try.
            bookJson.put("last_reading_chapter_id", f.chapterIds[index]);
            bookRecord.get(0).jsonObjectString = bookJson.toString();

            f.app.productStore.updateProduct(bookRecord.get(0));

            ChapterContentFragment.returnToPreviousPage(f);

            try {
                JSONObject obj = f.app.bookInfo;
                String contentType = MainActivity.getContentTypeName(obj.get("contenttype").toString());
                String title = f.chapterNames[index];
                ChapterContentFragment.sendScreenViewGa4(f ,contentType, obj, title);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
