package app.ui;

import android.widget.Toast;

import com.galmebex.ccstore.MainActivity;

import org.json.JSONObject;

import app.net.OkHttpTask;

/**
 * One channel's ShowCategory reply on the store home: kept in app.categoryMap under the channel's
 * content type, where the category pages read it, and counted as a finished home request.
 */
public final class CategoryResult implements OkHttpTask.ResultCallback {
    public final MainActivity activity;
    public final String contentType;

    public CategoryResult(MainActivity activity, String contentType) {
        this.activity = activity;
        this.contentType = contentType;
    }

    @Override
    public void onResult(String result) {
        try {
            if (result == null) {
                Toast.makeText(activity, "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
                return;
            }
            JSONObject json = new JSONObject(result);
            if (json.getString("status").equals("200")) {
                activity.app.categoryMap.put(contentType, json);
                activity.app.finishedRequests++;
            } else {
                Toast.makeText(activity, "Something Went Wrong", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
