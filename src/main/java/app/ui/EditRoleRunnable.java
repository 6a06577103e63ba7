/*
 * Runs the delayed save of an existing role. It re-enables taps, then calls saveRole with action
 * "edit", the app's bookId as a string, the role id and group id chosen in SaveClickListener, and
 * the fragment's role fields.
 */
package app.ui;

import app.navigation.InflateAndTextHelpers;

public final class EditRoleRunnable implements Runnable {
    public final SaveClickListener saveListener;
    public final String roleId;
    public final String groupId;

    public EditRoleRunnable(final SaveClickListener saveListener, final String roleId, final String groupId) {
        this.saveListener = saveListener;
        this.roleId = roleId;
        this.groupId = groupId;
    }

    @Override
    public void run() {
        final RoleEditCategoryFragment fragment = this.saveListener.fragment;
        fragment.app.clickEnabled = true;
        fragment.getContext();
        final StringBuilder sb = new StringBuilder();
        final RoleEditCategoryFragment fragment2 = this.saveListener.fragment;
        // The fields are read when the runnable runs, so the defaults SaveClickListener filled in
        // are included.
        RoleEditCategoryFragment.saveRole(fragment, "edit", InflateAndTextHelpers.appendToString(sb, fragment2.app.bookId, ""), this.roleId, fragment2.roleName, this.groupId, fragment2.lookFeel, fragment2.character, fragment2.description, fragment2.weight);
    }
}
