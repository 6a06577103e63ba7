/*
 * Handles a book lookup response. The parsed JSON is stored as the app's bookInfo, and on status
 * "200" loading continues with either the whole book or a single chapter. Any other status, or a
 * response that fails to parse, shows a toast and hides the loading indicator.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import org.json.JSONObject;

import app.net.OkHttpTask;

public final class BookDetailCallback2 implements OkHttpTask.ResultCallback {
    public final Context context;
    public final BookDetailFragment owner;

    public BookDetailCallback2(BookDetailFragment ownerVal, Context contextVal) {
        this.owner = ownerVal;
        this.context = contextVal;
    }

    @Override
    public final void onResult(String result) {
        BookDetailFragment bookDetailF = this.owner;
        Context context = this.context;
        try {
            JSONObject jb = new JSONObject(result);
            // bookInfo is replaced even when the status is not "200", so later readers may see an
            // error response.
            bookDetailF.app.bookInfo = jb;
            if (jb.get("status").toString().equals("200")) {
                // A null or empty chapterId loads the book by bookId; otherwise loadChapter uses
                // the stored chapterId.
                if (null == bookDetailF.app.chapterId || bookDetailF.app.chapterId.isEmpty()) {
                    BookDetailFragment.loadBook(context, bookDetailF, bookDetailF.app.bookId);
                } else {
                    BookDetailFragment.loadChapter(bookDetailF, context);
                }
            } else {
                Toast.makeText(context, "找不到這本書", Toast.LENGTH_SHORT).show();
                bookDetailF.app.loadingView.setVisibility(View.GONE);
                bookDetailF.app.hideLoading();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "找不到這本書", Toast.LENGTH_SHORT).show();
            bookDetailF.app.loadingView.setVisibility(View.GONE);
            bookDetailF.app.hideLoading();
        }
    }
}
