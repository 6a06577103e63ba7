package app.ui;

/**
 * Handed to the role list; a tapped role is opened in the role editor of this fragment.
 */
public final class RoleSelectHandler implements EditorRoleAdapter.RoleSelectListener {
    public final EditorRolesFragment fragment;

    public RoleSelectHandler(EditorRolesFragment fragment) {
        this.fragment = fragment;
    }
}
