/*
 * Saves the role when the save text is tapped. It finds the first group marked in
 * app.selectedFlags, fills defaults for empty fields, hides the keyboard, and schedules the
 * request app.clickDelay later. With no app.editingRole the save runs as an add through
 * AddRoleRunnable; otherwise it runs as an edit of that role through EditRoleRunnable. Both
 * runnables read the fragment's fields when they run.
 */
package app.ui;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class SaveClickListener implements View.OnClickListener {
    public final RoleEditCategoryFragment fragment;

    public SaveClickListener(final RoleEditCategoryFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * selectedFlags is read by the same index as groupList and must be at least as long. With an
     * empty list the tap does nothing and shows no message.
     */
    @Override
    public void onClick(final View view) {
        Log.d("EditCreToolRoleEditCat", "儲存");
        // find the first checked group; prompt when the last one is reached unchecked
        int i = 0;
        // Trace: with 3 groups and flags false, true, false, i stops at 1 and group 1 is saved.
        // With all three false, the toast shows at i = 2, and i = 3 ends the tap.
        while (true) {
            if (i >= this.fragment.app.groupList.length()) {
                return;
            }
            if (this.fragment.app.selectedFlags.get(i)) {
                break;
            }
            // The toast is shown only when the last index is reached without a checked group.
            if (i == this.fragment.app.groupList.length() - 1 && !this.fragment.app.selectedFlags.get(i)) {
                this.fragment.app.showToast("請選擇類別");
            }
            i++;
        }
        try {
            Log.d("EditCreToolRoleEditCat", "儲存");
            final RoleEditCategoryFragment fragment = this.fragment;
            // A null editingRole means a new role; otherwise its role_id picks the role to edit.
            if (fragment.app.editingRole == null) {
                // roleName, weight, lookFeel, character and description must be non-null, since
                // trim() is called on each. A blank roleName is saved as "未命名" and a blank weight
                // as "1".
                if (fragment.roleName.trim().equals("")) {
                    this.fragment.roleName = "未命名";
                }
                // getString throws if the checked group has no group_id; the catch below then ends
                // the tap with nothing sent.
                final String string2 = this.fragment.app.groupList.getJSONObject(i).getString("group_id");
                if (this.fragment.weight.trim().equals("")) {
                    this.fragment.weight = "1";
                }
                if (this.fragment.lookFeel.trim().equals("")) {
                    this.fragment.lookFeel = "";
                }
                if (this.fragment.character.trim().equals("")) {
                    this.fragment.character = "";
                }
                if (this.fragment.description.trim().equals("")) {
                    this.fragment.description = "";
                }
                ((InputMethodManager)this.fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.fragment.rootView.getWindowToken(), 0);
                // The keyboard is hidden first and the save runs app.clickDelay later.
                new Handler().postDelayed(new AddRoleRunnable(this, string2), this.fragment.app.clickDelay);
            }
            else {
                // Read before the defaults, so a missing role_id stops the save before any field
                // is changed.
                final String string3 = fragment.app.editingRole.getString("role_id");
                if (this.fragment.roleName.trim().equals("")) {
                    this.fragment.roleName = "未命名";
                }
                final String string4 = this.fragment.app.groupList.getJSONObject(i).getString("group_id");
                if (this.fragment.weight.trim().equals("")) {
                    this.fragment.weight = "1";
                }
                if (this.fragment.lookFeel.trim().equals("")) {
                    this.fragment.lookFeel = "";
                }
                if (this.fragment.character.trim().equals("")) {
                    this.fragment.character = "";
                }
                if (this.fragment.description.trim().equals("")) {
                    this.fragment.description = "";
                }
                ((InputMethodManager)this.fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.fragment.rootView.getWindowToken(), 0);
                new Handler().postDelayed(new EditRoleRunnable(this, string3, string4), this.fragment.app.clickDelay);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
