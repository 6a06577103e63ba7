/*
 * Handles the store list reply for HomeStoreNoTabFragment: the raw reply is logged, and on success
 * the list is saved to app.shelfList before submitScore runs, so shelfList is already updated when
 * scoring starts. Null replies, other statuses and parse errors all end without calling
 * submitScore.
 */
package app.ui;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import app.net.OkHttpTask;

import com.galmebex.ccstore.app.App;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * On status 200 it stores the store list, then submits the score for app.bookId. Toasts go to
 * App.currentActivity, not to the context passed in.
 */
public final class HomeStoreCallback2 implements OkHttpTask.ResultCallback {
    public final HomeStoreNoTabFragment HomeStoreNoTabFragment;
    public final Context context;
    public HomeStoreCallback2(HomeStoreNoTabFragment view, Context context) {
        HomeStoreNoTabFragment = view;
        this.context = context;
    }

    @Override
    public void onResult(String responseMessage) {
        try {
            if (responseMessage != null) {
                Log.d("HomeStoreNoTab", "content : " + responseMessage);
                JSONObject obj = new JSONObject(responseMessage);
                // status is read with get and compared as text, so a numeric 200 and a string
                // "200" both match.
                if (obj.get("status").toString().equals("200")){
                    JSONArray array = obj.getJSONArray("list");
                    App app = HomeStoreNoTabFragment.app;
                    app.shelfList = array;
                    HomeStoreNoTabFragment.submitScore(this.HomeStoreNoTabFragment, context, app.bookId);
                } else {
                    Toast.makeText(App.currentActivity, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(App.currentActivity, "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
