/*
 * Handles the recommendation-list response for SearchRecommendFragment. On status "200", the
 * response's list array replaces app.shelfList and loadScore is called for app.bookId. A null
 * result shows a toast asking the user to check the network; any other status shows a generic
 * error toast. Both toasts go to App.currentActivity. JSON errors and other exceptions are only
 * logged.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.galmebex.ccstore.app.App;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.net.OkHttpTask;

public final class SearchRecommendCallback implements OkHttpTask.ResultCallback {

    public final SearchRecommendFragment searchFragment;
    public final Context context;

    public SearchRecommendCallback(SearchRecommendFragment searchFragment, Context context) {
        this.searchFragment = searchFragment;
        this.context = context;
    }

    @Override
    public final void onResult(String result) {
        SearchRecommendFragment fragment = this.searchFragment;
        Context context = this.context;
        JSONObject json;
        JSONArray list;
        
        try {
            if (result != null) {
                Log.d("SearchRecommend", "content : " + result);
                json = new JSONObject(result);
                if (json.get("status").toString().equals("200")) {
                    list = json.getJSONArray("list");
                    // shelfList is set before loadScore starts. A response without "list" throws
                    // before either step happens and is only logged.
                    fragment.app.shelfList = list;
                    SearchRecommendFragment.loadScore(fragment, context, fragment.app.bookId);
                } else {
                    Activity currentActivity = App.currentActivity;
                    Toast.makeText(currentActivity, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }
            } else {
                Activity currentActivity = App.currentActivity;
                Toast.makeText(currentActivity, "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
