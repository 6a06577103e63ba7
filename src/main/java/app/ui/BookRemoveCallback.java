/*
 * Parses a book lookup response and stores it on the app. It then either goes on to load the
 * chapters through the fragment, or shows a not-found toast and hides the loading overlay.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import app.net.OkHttpTask;

import org.json.JSONException;
import org.json.JSONObject;

public final class BookRemoveCallback implements OkHttpTask.ResultCallback {
    public final SearchRecommendFragment fragment;
    public final Context context;

    public BookRemoveCallback(SearchRecommendFragment f, Context context) {
        this.fragment = f;
        this.context = context;
    }

    @Override
    public final void onResult(String result) {
        try {
            // Malformed JSON throws here, so nothing is stored and showLoadFailed runs.
            JSONObject json = new JSONObject(result);
            // The chapter list (the book page's directory) is kept before the status is tested.
            this.fragment.app.chapterResponse = json;
            boolean found = json.get("status").toString().equals("200");
            if (found) {
                SearchRecommendFragment.loadChapters(this.fragment, context);
            } else {
                Toast.makeText(context, "找不到這本書", Toast.LENGTH_SHORT).show();
                this.fragment.app.loadingView.setVisibility(View.GONE);
                this.fragment.app.hideLoading();
            }
        } catch (JSONException e) {
            try {
                e.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            showLoadFailed();
        } catch (Exception e) {
            e.printStackTrace();
            showLoadFailed();
        }
    }

    /**
     * A non-200 status, bad JSON and any other exception all end the same way: a not-found toast
     * and the loading overlay hidden.
     */
    private void showLoadFailed() {
        Toast.makeText(context, "找不到這本書", Toast.LENGTH_SHORT).show();
        this.fragment.app.loadingView.setVisibility(View.GONE);
        this.fragment.app.hideLoading();
    }
}
