/*
 * Handles a login-stage response for the activity: on status 200 the JSON is kept as
 * app.writerJson and removeBookFragments is called with the account captured at construction. A
 * non-200 status or null result shows a toast, and exceptions are only logged, leaving writerJson
 * as it was.
 */
package app.ui;

import android.util.Log;
import android.widget.Toast;

import app.net.OkHttpTask;

import com.galmebex.ccstore.MainActivity;

import org.json.JSONObject;

public final class MainLoginResponseHandler implements OkHttpTask.ResultCallback {
    public final MainActivity activity;
    /**
     * The account passed on to removeBookFragments; it is taken from the constructor, not from the
     * response.
     */
    public final String account;

    public MainLoginResponseHandler(MainActivity activity, String account) {
        this.activity = activity;
        this.account = account;
    }

    @Override
    public void onResult(String result) {
        MainActivity activity = this.activity;
        try {
            if (result != null) {
                JSONObject responseJson = new JSONObject(result);
                if (responseJson.get("status").toString().equals("200")) {
                    int defaultFlag = MainActivity.DEFAULT_FLAG;
                    // writerJson is set before removeBookFragments so that this step can already
                    // see it.
                    activity.app.writerJson = responseJson;
                    Log.d("MainActivity", "20180724 1");
                    MainActivity.removeBookFragments(activity, this.account);
                } else {
                    Toast.makeText(activity, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(activity, "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
