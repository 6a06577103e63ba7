/*
 * Supplies type, account and project_id: type is fixed to "select" in the constructor, projectId
 * comes from the caller, and account is read from the adapter's app each time getValues runs.
 */
package app.ui;

import app.net.OkHttpTask;

public final class SelectParams4 implements OkHttpTask.FormParamProvider {
    public final EditorRoleAdapter owner;
    public final String action;
    public final String projectId;

    public SelectParams4(EditorRoleAdapter adapter, String projectId) {
        this.owner = adapter;
        this.action = "select";
        this.projectId = projectId;
    }

    @Override
    public final String[] getValues() {
        return new String[]{this.action, owner.app.account, this.projectId};
    }

    @Override
    public final String[] getNames() {
        return new String[]{"type", "account", "project_id"};
    }
}
