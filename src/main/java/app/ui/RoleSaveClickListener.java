/*
 * Handles the save tap in the role editor. It requires name, category and importance to be
 * non-blank and, when app.editingRole exists, reads the fields and hides the keyboard. It then
 * covers the screen with the mask and loading view and posts a RoleSaveRunnable, which carries the
 * values it read and sends the edit.
 */
package app.ui;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import org.json.JSONObject;

public final class RoleSaveClickListener implements View.OnClickListener {

    public final RolesEditFragment fragment;

    public RoleSaveClickListener(RolesEditFragment projectEditFragment) {
        this.fragment = projectEditFragment;
    }

    @Override
    public final void onClick(View view) {
        try {
            Log.d("EditToolRolesEdit", "儲存");
            // A field holding only spaces counts as empty, so the check trims before testing the
            // length.
            if (this.fragment.nameEdit.getText().toString().trim().length() <= 0 || this.fragment.categoryEdit.getText().toString().trim().length() <= 0 || this.fragment.importanceEdit.getText().toString().trim().length() <= 0) {
                this.fragment.app.showToast("請輸入必填欄位");
                return;
            }
            // Only an existing role is saved here; with a null editingRole the tap passes
            // validation and then does nothing.
            JSONObject role = this.fragment.app.editingRole;
            if (role != null) {
                String roleId = role.getString("role_id");
                String name = this.fragment.nameEdit.getText().toString();
                // The group id comes from the role being edited, not from the category field's
                // text.
                String groupId = this.fragment.app.editingRole.getString("group_id");
                String appearance = this.fragment.appearanceEdit.getText().toString();
                String innerFeatures = this.fragment.innerFeaturesEdit.getText().toString();
                String description = this.fragment.descriptionEdit.getText().toString();
                String importance = this.fragment.importanceEdit.getText().toString().trim().equals("") ?
                        "1" :
                        this.fragment.importanceEdit.getText().toString();
                ((InputMethodManager) this.fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(this.fragment.rootView.getWindowToken(), 0);
                // The mask and loading view stay up while the delayed request runs.
                this.fragment.app.rolesEditMask.setVisibility(View.VISIBLE);
                this.fragment.app.loadingView.setVisibility(View.VISIBLE);
                // The delay of app.clickDelay + 200 ms lets the keyboard close before the
                // request starts.
                new Handler().postDelayed(new RoleSaveRunnable(this,
                        roleId,
                        name,
                        groupId,
                        appearance,
                        innerFeatures,
                        description,
                        importance
                ), this.fragment.app.clickDelay + 200);
            }
        } catch (Exception e) {
            // A missing role_id or group_id ends the tap here, with no request and no mask shown.
            e.printStackTrace();
        }
    }
}
