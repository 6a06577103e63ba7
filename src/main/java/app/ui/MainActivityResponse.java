/*
 * Stores the parsed account book reply in app.accountBookData before checking its status, so a
 * non-200 reply still replaces it. Only status 200 goes on to load the shelf.
 */
package app.ui;

import com.galmebex.ccstore.MainActivity;
import com.galmebex.ccstore.app.App;

import app.net.OkHttpTask;

import org.json.JSONObject;

public final class MainActivityResponse implements OkHttpTask.ResultCallback {
    public final MainActivity activity;

    public MainActivityResponse(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(String result) {
        MainActivity ownerActivity = activity;
        try {
            JSONObject jo = new JSONObject(result);
            int depth = MainActivity.DEFAULT_FLAG;
            App app = ownerActivity.app;
            app.accountBookData = jo;

            if (jo.get("status").toString().equals("200")) {
                MainActivity.loadMyShelf(ownerActivity);
            }

        } catch (Exception e) {
            // A null or unparsable result is only printed and leaves accountBookData unchanged.
            e.printStackTrace();
        }
    }
}
