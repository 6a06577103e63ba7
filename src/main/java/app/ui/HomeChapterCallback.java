package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import app.net.OkHttpTask;

import org.json.JSONObject;

/**
 * Keeps the chapter list of the book opened from a home section, then loads its score.
 */
public final class HomeChapterCallback implements OkHttpTask.ResultCallback {
    public final BookDetailFragment fragment;
    public final Context context;
    public final String bookId;

    public HomeChapterCallback(BookDetailFragment fragment, Context context, String bookId) {
        this.fragment = fragment;
        this.context = context;
        this.bookId = bookId;
    }

    @Override
    public void onResult(String result) {
        try {
            JSONObject json = new JSONObject(result);
            fragment.app.chapterResponse = json;
            if (json.get("status").toString().equals("200")) {
                BookDetailFragment.loadScore(fragment, context, bookId);
            } else {
                Toast.makeText(context, "找不到這本書", Toast.LENGTH_SHORT).show();
                fragment.app.loadingView.setVisibility(View.GONE);
                fragment.app.hideLoading();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
