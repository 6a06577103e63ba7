/*
 * Supplies the form fields of a role add or update request as two parallel arrays, names and
 * values, which must match in length and order. The "add" action sends project_id; any other
 * action sends role_id in that slot instead, and the other eight fields are the same. The account
 * is read from the host fragment's app each time values are requested.
 */
package app.ui;

import app.net.OkHttpTask;

public final class RoleRequestParams implements OkHttpTask.FormParamProvider {
    public final RolesEditFragment host;
    public final String action;
    public final String projectId;
    public final String name;
    public final String groupId;
    public final String lookFeel;
    public final String character;
    public final String description;
    public final String weight;
    public final String roleId;

    public RoleRequestParams(RolesEditFragment host, String action, String projectId, String name, String groupId, String lookFeel, String character, String description, String weight, String roleId) {
        this.host = host;
        this.action = action;
        this.projectId = projectId;
        this.name = name;
        this.groupId = groupId;
        this.lookFeel = lookFeel;
        this.character = character;
        this.description = description;
        this.weight = weight;
        this.roleId = roleId;
    }

    /**
     * Index i pairs with index i of getNames. For example, index 2 holds projectId for "add" and
     * roleId otherwise.
     */
    @Override
    public final String[] getValues() {
        if (this.action.equals("add")) {
            return new String[]{this.action, this.host.app.account, this.projectId, this.name, this.groupId, this.lookFeel, this.character, this.description, this.weight};
        }
        return new String[]{this.action, this.host.app.account, this.roleId, this.name, this.groupId, this.lookFeel, this.character, this.description, this.weight};
    }

    @Override
    public final String[] getNames() {
        // This uses the same "add" test as getValues, so both arrays switch together.
        if (this.action.equals("add")) {
            return new String[]{"type", "account", "project_id", "name", "group_id", "look_feel", "character", "description", "weight"};
        }
        return new String[]{"type", "account", "role_id", "name", "group_id", "look_feel", "character", "description", "weight"};
    }
}
