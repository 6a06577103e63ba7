/*
 * Handles the reply to a list request started from MainActivity. A status 200 reply marks lists as
 * loaded and adds one to the loaded count. When the reply has a list, the whole JSON object is
 * also stored in the app's list cache under listKey.
 */
package app.ui;

import app.net.OkHttpTask;

import com.galmebex.ccstore.MainActivity;

import org.json.JSONObject;

public final class ListResponseCallback
        implements OkHttpTask.ResultCallback {

    public final MainActivity activity;
    public final String listKey;

    public ListResponseCallback(
            MainActivity activity,
            String listKey
    ) {
        this.activity = activity;
        this.listKey = listKey;
    }

    @Override
    public final void onResult(String content) {
        MainActivity activity = this.activity;

        // A null reply is dropped without touching the flag, the cache or the count.
        if (content != null) {
            try {
                JSONObject jsonObject = new JSONObject(content);
                if (jsonObject
                        .getString("status")
                        .equals("200")
                ) {
                    activity.app.listLoaded = true;

                    if (jsonObject.has("list")) {
                        activity.app.listCache.put(
                                listKey,
                                jsonObject
                        );
                    }

                    // The count rises for every 200 reply, even one without a list. Bad JSON or a
                    // missing status is only printed and leaves the count as it was.
                    activity.app.loadedListCount++;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
