/*
 * Handles the reply to a shelf-list request for AuthorDataAdapter. A status 200 reply stores its
 * list array in the shared app state and then chains into the score load for app.bookId, while a
 * null or non-200 reply shows a toast. Parsing errors are caught and only printed, including a
 * reply that lacks status or list.
 */
package app.ui;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.galmebex.ccstore.app.App;
import app.net.OkHttpTask;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AuthDataCallback implements OkHttpTask.ResultCallback {
    public final AuthorDataAdapter owner;
    public final Context context;

    public AuthDataCallback(AuthorDataAdapter owner, Context context)
    {
        this.owner = owner;
        this.context = context;
    }

    @Override public void onResult(String result)
    {
        AuthorDataAdapter owner = this.owner;
        try {
            if (result != null) {
                Log.d("BookInfoAuthDataPgAdpt", "content : " + result);
                JSONObject json = new JSONObject(result);
                // status is compared as text, so both a numeric 200 and the string "200" pass.
                if (json.get("status").toString().equals("200")) {
                    JSONArray list = json.getJSONArray("list");
                    owner.app.shelfList = list;
                    // The score load runs only after app.shelfList is set. Null and non-200
                    // replies show a toast and never trigger it.
                    AuthorDataAdapter.loadScore(owner, this.context, owner.app.bookId);
                } else {
                    Toast.makeText(App.currentActivity, "Something Went Wrong", Toast.LENGTH_SHORT)
                            .show();
                }
            } else {
                Toast.makeText(App.currentActivity, "請確認網路連線狀態",
                        Toast.LENGTH_SHORT).show();
            }
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
