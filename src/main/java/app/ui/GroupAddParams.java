package app.ui;

import app.net.OkHttpTask;

/**
 * Form of the Group requests of the role category page: "add" creates a group of the given name in
 * the current work, "select" lists the work's groups.
 */
public final class GroupAddParams implements OkHttpTask.FormParamProvider {
    public final RoleEditCategoryFragment owner;
    public final String action;
    public final String name;

    public GroupAddParams(RoleEditCategoryFragment owner, String action, String name) {
        this.owner = owner;
        this.action = action;
        this.name = name;
    }

    @Override
    public String[] getNames() {
        if (action.equals("add")) {
            return new String[]{"type", "account", "project_id", "name"};
        }
        return new String[]{"type", "account", "project_id"};
    }

    @Override
    public String[] getValues() {
        if (action.equals("add")) {
            return new String[]{action, owner.app.account, owner.app.projectUid + "", name};
        }
        return new String[]{action, owner.app.account, owner.app.projectUid + ""};
    }
}
