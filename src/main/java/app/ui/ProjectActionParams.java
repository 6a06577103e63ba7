/*
 * Supplies the form fields for a project lookup: type is always "select", account is app.account
 * read each time getValues runs, and project_id is the id given to the constructor. Names and
 * values pair by position.
 */
package app.ui;

import app.net.OkHttpTask;

public final class ProjectActionParams implements OkHttpTask.FormParamProvider {
    public final RoleEditCategoryFragment owner;
    public final String action;
    public final String projectId;

    public ProjectActionParams(RoleEditCategoryFragment owner, String projectId) {
        this.owner = owner;
        this.action = "select";
        this.projectId = projectId;
    }

    @Override
    public String[] getValues() {
        return new String[]{action, this.owner.app.account, projectId};
    }

    @Override
    public String[] getNames() {
        return new String[]{"type", "account", "project_id"};
    }
}
