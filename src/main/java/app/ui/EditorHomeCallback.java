/*
 * Handles the response to agreeing to the author terms. On status 200 it clears app.authorTerms
 * and swaps the authorization layout for the creator panel. It then sends an analytics event and
 * logs a Firebase agree_terms event with empty parameter lists. Null or non-200 responses only
 * show a toast on App.currentActivity.
 */
package app.ui;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.model.AnalyticsTracker;
import app.net.OkHttpTask;
import com.galmebex.ccstore.MainActivity;
import com.galmebex.ccstore.app.App;

import java.util.ArrayList;

import org.json.JSONObject;

public final class EditorHomeCallback implements OkHttpTask.ResultCallback {
    public final Context context;
    public final EditorHomeFragment fragment;

    public EditorHomeCallback(EditorHomeFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public final void onResult(String content) {
        EditorHomeFragment fragment = this.fragment;

        try {
            if (content != null) {
                JSONObject resultObj = new JSONObject(content);

                if (resultObj.get("status").toString().equals("200")) {
                    Log.d("EditorHomeFragment", "content : " + content);
                    // 同意條款後隱藏同意書
                    fragment.app.authorTerms = null;
                    // The view changes come before the analytics calls, so a failure there, such
                    // as the MainActivity cast, leaves the panels switched.
                    fragment.authorizationLayout.setVisibility(View.GONE);
                    fragment.app.creatorPanel.setVisibility(View.VISIBLE);
                    AnalyticsTracker.sendEvent(context, "創作條款", "同意", "同意", "我的/讀者/我要成為作者");
                    ArrayList<String> array = new ArrayList<>();
                    ArrayList<String> array2 = new ArrayList<>();
                    ((MainActivity) fragment.getContext()).logFirebaseEvent("agree_terms", array, array2);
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
