/*
 * Handles the first chapter-list response for HomeFragment: a 200 status stores the JSON as
 * app.chapterResponse and then starts the second request with the kept context. Other statuses and
 * exceptions show a book-not-found toast, a null result shows a connection toast, and each of
 * these failure paths hides the loading view and indicator.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import app.net.OkHttpTask;

import org.json.JSONObject;

public final class ShelfResponseHandler implements OkHttpTask.ResultCallback {
    public final HomeFragment fragment;
    public final Context context;

    public ShelfResponseHandler(HomeFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public void onResult(String result) {
        HomeFragment fragment = this.fragment;
        try {
            if (result != null) {
                JSONObject responseJson = new JSONObject(result);
                if (responseJson.get("status").toString().equals("200")) {
                    // Stored before requestChapterListSecond is called, so that request runs with
                    // this response already in place.
                    fragment.app.chapterResponse = responseJson;
                    HomeFragment.requestChapterListSecond(fragment, this.context);
                } else {
                    Toast.makeText(fragment.getActivity(), "找不到這本書", Toast.LENGTH_SHORT).show();
                    fragment.app.loadingView.setVisibility(View.GONE);
                    fragment.app.hideLoading();
                }
            } else {
                Toast.makeText(fragment.getActivity(), "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
                fragment.app.loadingView.setVisibility(View.GONE);
                fragment.app.hideLoading();
            }
        } catch (Exception e) {
            e.printStackTrace();
            fragment.app.loadingView.setVisibility(View.GONE);
            fragment.app.hideLoading();
            Toast.makeText(fragment.getActivity(), "找不到這本書", Toast.LENGTH_SHORT).show();
        }
    }
}
