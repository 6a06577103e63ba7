/*
 * Handles the home store reply. On status 200 it logs the body, stores the JSON in
 * app.homeStoreResponse and continues with HomeStoreNoTabFragment.fetchMyShelf. A non-200 status,
 * a null reply or an exception each call hideLoading instead.
 */
package app.ui;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONObject;

import app.net.OkHttpTask;

public final class HomeStoreCallback implements OkHttpTask.ResultCallback {
    @Override
    public final void onResult(String response) {
        try {
            if (response != null) {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.get("status").toString().equals("200")) {
                    Log.d("HomeStoreNoTab", "content : " + response);
                    // Saved on app before the shelf request starts. The loading indicator stays up
                    // on this path.
                    this.host.app.homeStoreResponse = jsonObject;
                    HomeStoreNoTabFragment.fetchMyShelf(this.host, this.context);
                    return;
                }
                // A non-200 status hides the loading indicator without showing any message.
                this.host.app.hideLoading();
                return;
            }
            Toast.makeText(this.host.getActivity(), "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
            this.host.app.hideLoading();
        } catch (Exception e) {
            // A malformed body or a missing status lands here and stops the loading indicator.
            e.printStackTrace();
            this.host.app.hideLoading();
        }
    }

    public HomeStoreCallback(HomeStoreNoTabFragment host, Context context) {
        this.host = host;
        this.context = context;
    }

    public final HomeStoreNoTabFragment host;
    public final Context context;
}
