/*
 * Checks the relation form of RoleEditFragment and submits it. The relation text must be non-blank
 * and some entry in app.checkedStates must be true; otherwise a toast says which one is missing.
 * When both hold, it calls RoleEditFragment.submitRelation for the current role and the
 * relationRoles entry at the first checked index.
 */
package app.ui;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SubmitRelationRunnable implements Runnable {
    public final SubmitRelationClickListener listener;

    public SubmitRelationRunnable(SubmitRelationClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        try {
            boolean anyChecked = false;
            int i = 0;
            // Stops at the first true entry; an empty checkedStates leaves anyChecked false.
            for (int count = this.listener.fragment.app.checkedStates.size(); i < count; i++) {
                if (this.listener.fragment.app.checkedStates.get(i).booleanValue()) {
                    anyChecked = true;
                    break;
                }
            }
            RoleEditFragment editor = this.listener.fragment;
            // The text is checked before the checkboxes, so if both are missing only the text
            // toast appears.
            if (editor.relationInput.getText().toString().trim().equals("")) {
                this.listener.fragment.app.showToast("請輸入角色關係");
            } else if (!anyChecked) {
                this.listener.fragment.app.showToast("請勾選相關角色");
            } else {
                // Only the first checked role is submitted, then the method returns. The same
                // index is used for checkedStates and relationRoles, so the two must stay in
                // step.
                for (i = 0; i < this.listener.fragment.app.checkedStates.size(); i++) {
                    if (this.listener.fragment.app.checkedStates.get(i).booleanValue()) {
                        JSONObject jSONObject;
                        Log.d("EditCreToolRoleEditSet", "20180608 role_id : " + this.listener.fragment.app.currentRole.getString("role_id"));
                        Log.d("EditCreToolRoleEditSet", "20180608 target_role_id : " + this.listener.fragment.app.relationRoles.getJSONObject(i).getString("role_id"));
                        Log.d("EditCreToolRoleEditSet", "20180608 relation : " + this.listener.fragment.relationInput.getText().toString().trim());
                        Log.d("EditCreToolRoleEditSet", "20180608 position : " + i);
                        this.listener.fragment.getContext();
                        // A missing "role_id" on either object makes getString throw; the catch
                        // below prints it and nothing is sent.
                        String role_id = this.listener.fragment.app.currentRole.getString("role_id");
                        JSONArray jSONArray = this.listener.fragment.app.relationRoles;
                        jSONObject = jSONArray.getJSONObject(i);
                        // i is passed as position, and submitRelation hands it to
                        // RoleEditSaveCallback together with the reply.
                        RoleEditFragment.submitRelation(this.listener.fragment, role_id, jSONObject.getString("role_id"), this.listener.fragment.relationInput.getText().toString().trim(), i);
                        return;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
