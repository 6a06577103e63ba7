package app.ui;

import android.util.Log;
import android.widget.Toast;

import com.galmebex.ccstore.MainActivity;

import org.json.JSONObject;

import app.net.OkHttpTask;

/**
 * A null response shows a connectivity toast and a non-200 status shows a generic toast. Neither
 * updates App.
 */
public final class ProductResponseHandler implements OkHttpTask.ResultCallback {
    public final MainActivity activity;
    public final String contentId;

    public ProductResponseHandler(MainActivity activity, String contentId) {
        this.activity = activity;
        this.contentId = contentId;
    }

    @Override
    public final void onResult(String s) {
        MainActivity activity = this.activity;
        try {
            if (s == null) {
                Toast.makeText(activity, "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
                return;
            }

            JSONObject json = new JSONObject(s);

            String status = json.get("status").toString();
            if (!status.equals("200")) {
                Toast.makeText(activity, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                return;
            }

            Log.d("MainActivity", "20180503 content : " + s);

            // The branch reads bookInfo, not the json stored in scoreJson. It runs once: the
            // book page the login was asked on is removed and opened again only once.
            activity.app.scoreJson = json;
            // writerJson is cleared before the branch runs.
            activity.app.writerJson = null;
            if (activity.app.bookInfo.get("contenttype").toString().equals("4")
                    || activity.app.bookInfo.get("writer_account").toString().equals("")) {
                MainActivity.removeBookFragments(activity, contentId);
            } else {
                MainActivity.loadAccountDetails(activity, activity.app.bookInfo.get("writer_account").toString(), contentId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
