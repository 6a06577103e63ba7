/*
 * Handles the JSON reply of a see-more request. On status "200" it stores the "list" array in the
 * app's shelfList, then calls HomeSeeMoreFragment.loadScore with the app's bookId. Other statuses
 * and a null reply each show a toast on App.currentActivity, and parse errors are only logged.
 */
package app.ui;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.galmebex.ccstore.app.App;

import app.net.OkHttpTask;

import org.json.JSONArray;
import org.json.JSONObject;

public final class HomeSeeMoreCallback2 implements OkHttpTask.ResultCallback {

    public final HomeSeeMoreFragment fragment;
    public final Context context;

    public HomeSeeMoreCallback2(HomeSeeMoreFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public void onResult(String result) {
        try {
            if (result != null) {
                Log.d("HomeSeeMore", "content : " + result);
                JSONObject object = new JSONObject(result);
                // status is compared as text, so both a numeric 200 and the string "200" match.
                if (object.get("status").toString().equals("200")) {
                    JSONArray array = object.getJSONArray("list");
                    fragment.app.shelfList = array;
                    HomeSeeMoreFragment.loadScore(context, fragment, fragment.app.bookId);
                } else {
                    // Toasts use App.currentActivity, not the context stored in this callback.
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
