/*
 * Runs twice in a chain for a book page. The first call (newest false) stores the chapter list and
 * asks for the newest chapters. The second stores those, then goes on to the shelf when a cookie
 * is set, or to the book info otherwise.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import app.net.OkHttpTask;

import org.json.JSONObject;

/**
 * Keeps the chapter list of the book opened from a home section, then its newest chapters
 * (newest), then loads its score.
 */
public final class HomeChapterCallback implements OkHttpTask.ResultCallback {
    public final BookDetailFragment fragment;
    public final Context context;
    public final String bookId;
    public final boolean newest;

    public HomeChapterCallback(BookDetailFragment fragment, Context context, String bookId, boolean newest) {
        this.fragment = fragment;
        this.context = context;
        this.bookId = bookId;
        this.newest = newest;
    }

    @Override
    public void onResult(String result) {
        try {
            // A null result makes the JSONObject constructor throw, so it takes the same error
            // path as a non-200 status.
            JSONObject json = new JSONObject(result);
            // The reply is stored before its status is checked, so an error reply also replaces
            // the previous list.
            if (newest) fragment.app.newestChapter = json; else fragment.app.chapterResponse = json;
            if (json.get("status").toString().equals("200")) {
                if (newest && fragment.app.cookie != null && !fragment.app.cookie.equals("")) BookDetailFragment.loadMyShelf(fragment, context);
                else if (newest) BookDetailFragment.loadBookInfo(context, fragment, bookId);
                else BookDetailFragment.loadNewest(fragment, context, bookId);
            } else {
                Toast.makeText(context, "找不到這本書", Toast.LENGTH_SHORT).show();
                fragment.app.loadingView.setVisibility(View.GONE);
                fragment.app.hideLoading();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "找不到這本書", Toast.LENGTH_SHORT).show();
            fragment.app.loadingView.setVisibility(View.GONE);
            fragment.app.hideLoading();
        }
    }
}
