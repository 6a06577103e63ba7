/*
 * Parses the reply. On status 200 it stores the reply's "list" entry in both app.relationArray and
 * app.fullRoleList, then calls EditorRoleAdapter.loadGroups on the host adapter. Toasts are shown
 * through the host's activity, and a parse error is only printed.
 */
package app.ui;

import android.content.Context;
import android.widget.Toast;

import org.json.JSONObject;

import app.net.OkHttpTask;

/**
 * Loads the relation list into app for the given EditorRoleAdapter. A null response means the network
 * failed, and a status other than 200 is an error.
 */
public final class WordCountResponseHandler implements OkHttpTask.ResultCallback {
    public final EditorRoleAdapter host;

    /**
     * The context argument is not stored. Toasts use host.activity instead.
     */
    public WordCountResponseHandler(EditorRoleAdapter host, Context context) {
        this.host = host;
    }

    @Override
    public void onResult(String response) {
        EditorRoleAdapter adapter = this.host;
        try {
            if (response != null) {
                JSONObject obj = new JSONObject(response);
                // The status is compared through toString, so both a numeric 200 and the string
                // "200" match.
                if (obj.get("status").toString().equals("200")) {
                    adapter.app.relationArray = obj.getJSONArray("list");
                    adapter.app.fullRoleList = obj.getJSONArray("list");
                    // loadGroups is called only after both app fields have been set from this
                    // reply.
                    EditorRoleAdapter.loadGroups(adapter);
                    return;
                }

                Toast.makeText(
                    adapter.activity,
                    "Something Went Wrong",
                    Toast.LENGTH_SHORT
                ).show();
                return;
            }

            Toast.makeText(
                adapter.activity,
                "請確認網路連線狀態",
                Toast.LENGTH_SHORT
            ).show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
