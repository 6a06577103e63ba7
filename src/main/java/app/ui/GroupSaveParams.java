/*
 * Supplies the form fields for a role-group save request as two parallel arrays, names and values,
 * whose positions must match. For the "add" action the third field is project_id taken from
 * projectOrRoleId. Any other action sends role_id taken from roleId. The account is read from the
 * owner's app each time values are requested.
 */
package app.ui;

import app.net.OkHttpTask;

public final class GroupSaveParams implements OkHttpTask.FormParamProvider {
    public final RoleEditCategoryFragment owner;
    public final String action;
    public final String projectOrRoleId;
    public final String name;
    public final String groupId;
    public final String lookFeel;
    public final String character;
    public final String description;
    public final String weight;
    public final String roleId;

    public GroupSaveParams(RoleEditCategoryFragment owner,
            String action, String projectOrRoleId, String name, String groupId,
            String lookFeel, String character, String description,
            String weight, String roleId) {
        this.owner = owner;
        this.action = action;
        this.projectOrRoleId = projectOrRoleId;
        this.name = name;
        this.groupId = groupId;
        this.lookFeel = lookFeel;
        this.character = character;
        this.description = description;
        this.weight = weight;
        this.roleId = roleId;
    }

    @Override
    public final String[] getValues() {
        // action must not be null, because equals is called on it. For example, action "add"
        // yields ["add", account, projectOrRoleId, name, groupId, lookFeel, character,
        // description, weight].
        if (this.action.equals("add")) {
            return new String[] {this.action, this.owner.app.account, this.projectOrRoleId,
                    this.name, this.groupId, this.lookFeel, this.character, this.description, this.weight};
        }
        return new String[] {this.action, this.owner.app.account, this.roleId,
                this.name, this.groupId, this.lookFeel, this.character, this.description, this.weight};
    }

    @Override
    public final String[] getNames() {
        // Both methods test action.equals("add") in the same way, so index 2 pairs project_id with
        // projectOrRoleId or role_id with roleId.
        return this.action.equals("add")
                ? new String[] {"type", "account", "project_id", "name", "group_id", "look_feel", "character", "description", "weight"}
                : new String[] {"type", "account", "role_id", "name", "group_id", "look_feel", "character", "description", "weight"};
    }
}
