/*
 * Handles the book-info reply. It stores the parsed JSON as app.newestChapter. On status 200 it
 * continues loading through BookDetailFragment2; otherwise it toasts that the book was not found
 * and clears the loading view and overlay.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import app.net.OkHttpTask;

import org.json.JSONObject;

public final class BookInfoResponseHandler implements OkHttpTask.ResultCallback {
    public final BookDetailFragment2 presenter;
    public final Context context;
    
    public BookInfoResponseHandler(final BookDetailFragment2 presenter, final Context context) {
        this.presenter = presenter;
        this.context = context;
    }
    
    @Override
    public void onResult(final String result) {
        try {
            final JSONObject jsonObject = new JSONObject(result);
            // Stored before the status check, so app.newestChapter holds even a reply without status
            // 200.
            this.presenter.app.newestChapter = jsonObject;
            if (jsonObject.get("status").toString().equals("200")) {
                // A non-empty app.cookie takes the loadAccountData path. A null or empty one goes
                // straight to loadScore for app.bookId.
                if (this.presenter.app.cookie != null && !this.presenter.app.cookie.isEmpty()) {
                    BookDetailFragment2.loadAccountData(this.presenter, this.context);
                }
                else {
                    BookDetailFragment2.loadScore(this.presenter, this.context, this.presenter.app.bookId);
                }
            }
            else {
                Toast.makeText(this.context, "找不到這本書", Toast.LENGTH_SHORT).show();
                this.presenter.app.loadingView.setVisibility(View.GONE);
                this.presenter.app.hideLoading();
            }
        }
        catch (Exception ex) {
            // Any parse or handling failure also clears the loading view and overlay, but shows no
            // toast.
            ex.printStackTrace();
            this.presenter.app.loadingView.setVisibility(View.GONE);
            this.presenter.app.hideLoading();
        }
    }
}
