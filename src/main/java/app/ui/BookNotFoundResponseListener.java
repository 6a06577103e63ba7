/*
 * Handles the book lookup reply: it continues to the chapter details load on status "200", or
 * shows a book-not-found toast and clears the loading views.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import app.net.OkHttpTask;

import org.json.JSONObject;

public final class BookNotFoundResponseListener implements OkHttpTask.ResultCallback {
    public final LeaderboardFragment fragment;
    public final Context context;

    public BookNotFoundResponseListener(LeaderboardFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public void onResult(String content) {
        LeaderboardFragment handle = fragment;
        try {
            // A null or malformed body ends in the catch, which hides progress and loading.
            JSONObject result = new JSONObject(content);
            // Stored before the status check, so a non-200 reply also replaces the previous
            // chapterResponse.
            handle.app.chapterResponse = result;

            if (result.get("status").toString().equals("200")) {

                LeaderboardFragment.loadChapterDetails(handle, context);
            } else {
                Toast.makeText(handle.getActivity(), "找不到這本書", Toast.LENGTH_SHORT).show();

                // The same two calls run in the catch, so a not-found reply and a parse failure
                // end the same way.
                handle.app.loadingView.setVisibility(View.GONE);
                handle.app.hideLoading();
            }
        } catch (Exception e) {
            e.printStackTrace();
            handle.app.loadingView.setVisibility(View.GONE);
            handle.app.hideLoading();
        }
    }
}
