package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import org.json.JSONObject;

import app.net.OkHttpTask;

/**
 * On status 200 it stores the response as app.bookInfo and loads the chapters; otherwise it
 * reports the failure and hides the mask.
 */
public final class BookInfoCallback8 implements OkHttpTask.ResultCallback {

    public final LeaderboardFragment fragment;
    public final Context context;

    public BookInfoCallback8 (final LeaderboardFragment fragment, final Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public void onResult(String response) {

        try {
            if (response != null) {

                JSONObject jsonObj = new JSONObject(response);

                // bookInfo is stored before loadChapters is called.
                if (jsonObj.get("status").toString().equals("200")) {
                    fragment.app.bookInfo = jsonObj;

                    LeaderboardFragment.loadChapters(fragment, context);

                } else {
                    Toast.makeText(fragment.getActivity(), "找不到這本書", Toast.LENGTH_SHORT).show();
                    fragment.app.loadingView.setVisibility(View.GONE);
                    fragment.app.hideMask();
                }

            } else {
                // Null response: only the mask is hidden here, while the not-found branch also
                // hides loadingView.
                Toast.makeText(fragment.getActivity(), "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
                fragment.app.hideMask();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
