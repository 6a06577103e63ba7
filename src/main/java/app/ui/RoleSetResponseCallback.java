/*
 * Handles the reply to a role relation request from RoleRelationAdapter and branches on the action
 * the callback was built with. For select, the returned list becomes both app.relationArray and
 * app.allRoles, and the adapter refreshes. For delete, the holder's row is reset and a new select
 * request is made for the current project, so a successful delete is followed by a select. Any
 * other action does nothing on success.
 */
package app.ui;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.OkHttpTask;

public final class RoleSetResponseCallback implements OkHttpTask.ResultCallback {
    public final RoleRelationAdapter owner;
    public final String action;
    public final RoleRelationAdapter.ItemViewHolder holder;
    public final Context context;

    public RoleSetResponseCallback(RoleRelationAdapter r, String action, RoleRelationAdapter.ItemViewHolder holder, Context context) {
        this.owner = r;
        this.action = action;
        this.holder = holder;
        this.context = context;
    }

    @Override
    public void onResult(String resultText) {
        RoleRelationAdapter.ItemViewHolder holder = this.holder;
        String action = this.action;
        RoleRelationAdapter r = this.owner;
        try {
            if (resultText != null) {
                JSONObject jObject = new JSONObject(resultText);
                if (jObject.get("status").toString().equals("200")) {
                    Log.d("EdCreToolRoleEdSetAdpt", "content : " + resultText);

                    if (action.equals("select")) {
                        // relationArray and allRoles both receive the list from the same "list" key.
                        r.app.relationArray = jObject.getJSONArray("list");
                        r.app.allRoles = jObject.getJSONArray("list");
                        // refreshRelations(true) runs only after both arrays have been set.
                        r.refreshRelations(true);
                    } else if (action.equals("delete")) {
                        // Resets the row's select image and hides its cancel layout before the
                        // list is requested again.
                        holder.selectImage.setImageResource(2131231105);
                        holder.cancelLayout.setVisibility(View.INVISIBLE);
                        // The follow-up select passes an empty argument and this same holder.
                        RoleRelationAdapter.requestRelationAction(this.owner, this.context, "select", "" + r.app.projectUid, "", this.holder);
                    }
                } else {
                    Toast.makeText(r.activity, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(r.activity, "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(r.activity, "Something Went Wrong", Toast.LENGTH_SHORT).show();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
}
