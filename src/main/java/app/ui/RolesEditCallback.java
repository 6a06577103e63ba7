/*
 * Handles the server's reply to saving a role. Status "200" reloads the roles for the app's
 * project id. Any other status hides loading and the roles-edit mask and shows a toast. A null
 * reply only shows a connection toast, and a parse error hides loading and the mask without a
 * message.
 */
package app.ui;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import org.json.JSONObject;

import app.net.OkHttpTask;

public final class RolesEditCallback implements OkHttpTask.ResultCallback {
    public final RolesEditFragment fragment;

    public RolesEditCallback(RolesEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(String str) {
        RolesEditFragment r = this.fragment;
        try {
            if (str != null) {
                if (new JSONObject(str).get("status").toString().equals("200")) {
                    Log.d("EditToolRolesEdit", "content : " + str);
                    r.getContext();
                    // On success the mask and loading stay up, and requestRoles receives the
                    // project id converted to a string.
                    RolesEditFragment.requestRoles(r, "" + r.app.projectId);
                } else {
                    // A refused save (a role name already used) leaves the form usable again.
                    r.app.hideLoading();
                    r.app.rolesEditMask.setVisibility(View.GONE);
                    Toast.makeText(r.getActivity(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }
            } else {
                // A null reply leaves the loading view and the mask as they are; only the toast
                // appears.
                Toast.makeText(r.getActivity(), "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            r.app.hideLoading();
            r.app.rolesEditMask.setVisibility(View.GONE);
        }
    }
}
