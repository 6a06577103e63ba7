/*
 * Runs the save of a new role after the delay set by SaveClickListener. It re-enables taps, then
 * calls saveRole with action "add", the app's projectId as a string, an empty role id, the chosen
 * group id and the fragment's current role fields.
 */
package app.ui;

import app.navigation.InflateAndTextHelpers;
import android.util.Log;

public final class AddRoleRunnable implements Runnable {
    public final SaveClickListener saveListener;
    public final String groupId;

    public AddRoleRunnable(final SaveClickListener saveListener, final String groupId) {
        this.saveListener = saveListener;
        this.groupId = groupId;
    }

    @Override
    public void run() {
        final SaveClickListener saveListener = this.saveListener;
        saveListener.fragment.app.clickEnabled = true;
        final RoleEditCategoryFragment fragment = saveListener.fragment;
        Log.d("EditCreToolRoleEditCat", "20180706 sendName : " + fragment.roleName);
        fragment.getContext();
        RoleEditCategoryFragment.saveRole(fragment, "add", InflateAndTextHelpers.appendToString(new StringBuilder(), fragment.app.projectId, ""), "", fragment.roleName, this.groupId, fragment.lookFeel, fragment.character, fragment.description, fragment.weight);
    }
}
