/*
 * Handles the reply to the author message request: a null body shows a network-check toast, a
 * status other than "200" shows a generic toast, and any parse or missing-field error is only
 * printed.
 */
package app.ui;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.galmebex.ccstore.app.App;

import app.net.OkHttpTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * On status "200" the "list" array replaces app.shelfList, then scores for app.bookId are
 * loaded.
 */
public final class AuthorMessageResponseListener implements OkHttpTask.ResultCallback {
    public final MessageAdapter adapter;
    public final Context context;

    public AuthorMessageResponseListener(MessageAdapter adapter, Context context) {
        this.adapter = adapter;
        this.context = context;
    }

    @Override
    public void onResult(String content) {
        MessageAdapter handle = adapter;
        try {
            if (content != null) {
                Log.d("BookInfoAuthMsgPgAdpt", "content : " + content);

                JSONObject records = new JSONObject(content);
                // The status is compared as text, so both a numeric 200 and the string "200" count
                // as success.
                if (records.get("status").toString().equals("200")) {
                    // A missing "list" throws into the catch, and shelfList keeps its old value.
                    JSONArray rec = records.getJSONArray("list");
                    handle.app.shelfList = rec;

                    // The score request starts only after shelfList has been replaced, and not at
                    // all when "list" is missing.
                    MessageAdapter.loadScore(handle, context, handle.app.bookId);
                } else {
                    // Toasts go to App.currentActivity, not to the context passed in.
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
