/*
 * Handles the reply to a role-category save in RoleEditCategoryFragment. On status 200 it resets
 * the importance field to 1 after an add, then reloads the roles for app.projectUid. Each failure
 * path, whether a non-200 status, a null reply or an exception, hides loading and shows a toast.
 */
package app.ui;

import android.util.Log;
import android.widget.Toast;

import app.net.OkHttpTask;

import org.json.JSONObject;

public final class EditCategoryCallback implements OkHttpTask.ResultCallback {
    public final RoleEditCategoryFragment owner;
    public final String action;

    public EditCategoryCallback(RoleEditCategoryFragment r, String action) {
        this.owner = r;
        this.action = action;
    }

    @Override
    public void onResult(String resultText) {
        RoleEditCategoryFragment r = this.owner;
        try {
            if (resultText != null) {
                JSONObject jObject = new JSONObject(resultText);
                if (jObject.get("status").toString().equals("200")) {
                    Log.d("EditCreToolRoleEditCat", "content : " + resultText);

                    // Only an add resets the importance field to 1, and any other action keeps the
                    // value the user entered.
                    if (this.action.equals("add")) {
                        r.app.rolesEditImportance.setText("1");
                    }
                    r.getContext();
                    // Reloads the role list for the current project. hideLoading is not called on
                    // this path.
                    RoleEditCategoryFragment.loadRoles(r, "" + r.app.projectUid);
                    return;
                }
                // A refused save (a role name already used) ends the loading the save started.
                r.app.hideLoading();
                Toast.makeText(r.getActivity(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
                return;
            }
            // A null reply also ends loading before the connection toast is shown.
            r.app.hideLoading();
            Toast.makeText(r.getActivity(), "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            r.app.hideLoading();
            Toast.makeText(r.getActivity(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
        }
    }
}
