/*
 * Builds a select request for one project: type "select", the current account read from app at
 * call time, and the project id given at construction, paired with the names by position.
 */
package app.ui;

import app.net.OkHttpTask;

public final class SelectProjectParams implements OkHttpTask.FormParamProvider {
    public final EditorRolesFragment owner;
    public final String type;

    public final String projectId;

    public SelectProjectParams(EditorRolesFragment owner, String projectId) {
        this.owner = owner;
        this.type = "select";
        this.projectId = projectId;
    }

    @Override
    public String[] getValues() {
        return new String[]{this.type, this.owner.app.account, this.projectId};
    }

    @Override
    public String[] getNames() {
        return new String[]{"type", "account", "project_id"};
    }
}
