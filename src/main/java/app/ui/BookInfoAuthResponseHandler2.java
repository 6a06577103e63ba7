/*
 * Handles the reply to an account request. A null reply or a status other than 200 ends with a
 * toast and nothing stored. A 200 reply is kept on the adapter's App before
 * AuthorDataAdapter.loadMyShelf runs, so the shelf load can read it.
 */
package app.ui;

import android.content.Context;
import android.widget.Toast;

import app.net.OkHttpTask;

import org.json.JSONObject;

/**
 * On status 200 the member's account data is stored in App and the shelf is loaded; otherwise a
 * toast is shown.
 */
public final class BookInfoAuthResponseHandler2 implements OkHttpTask.ResultCallback {
    public final AuthorDataAdapter adapter;
    public final Context context;

    public BookInfoAuthResponseHandler2(AuthorDataAdapter adapter, Context context) {
        this.adapter = adapter;
        this.context = context;
    }

    @Override
    public void onResult(String result) {
        try {
            if (result == null) {
                Toast.makeText(context, "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
                return;
            }
            JSONObject json = new JSONObject(result);
            // The status is compared as text through toString, so a numeric 200 and the string
            // "200" both pass.
            if (!json.get("status").toString().equals("200")) {
                Toast.makeText(context, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                return;
            }
            // This must come before loadMyShelf; the shelf load follows the stored account data.
            adapter.app.responseJson = json;
            AuthorDataAdapter.loadMyShelf(adapter, context);
        } catch (Exception e) {
            // A parse error or a missing status key is only logged, with no toast.
            e.printStackTrace();
        }
    }
}
