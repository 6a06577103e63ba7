/*
 * Handles a role request response for EditorRoleAdapter. Status 200 reloads the roles for the
 * current project and position. Status "Role_002" hides the loading view and shows the server's
 * message. Any other status, or an exception, hides the loading view, and only the other status
 * also shows a toast.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import org.json.JSONObject;

import app.net.OkHttpTask;

public final class RoleCheckCallback implements OkHttpTask.ResultCallback {

    private final EditorRoleAdapter holder;
    private final int pos;

    public RoleCheckCallback(EditorRoleAdapter holder, Context context, int pos) {
        this.holder = holder;
        this.pos = pos;
    }

    @Override
    public void onResult(String response) {
        try {
            // On a null response the loading view is left as it is.
            if (response == null) {
                Toast.makeText(holder.activity, "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
                return;
            }
            JSONObject result = new JSONObject(response);
            if (result.get("status").toString().equals("200")) {
                EditorRoleAdapter.loadRoles(holder, "" + holder.app.projectUid, pos);
            } else if (result.get("status").toString().trim().equals("Role_002")) {
                holder.app.loadingView.setVisibility(View.GONE);
                Toast.makeText(holder.activity, result.get("message").toString(), Toast.LENGTH_SHORT).show();
            } else {
                holder.app.loadingView.setVisibility(View.GONE);
                Toast.makeText(holder.activity, "Something Went Wrong", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            holder.app.loadingView.setVisibility(View.GONE);
        }
    }
}
