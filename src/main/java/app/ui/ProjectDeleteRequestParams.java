package app.ui;

import app.net.OkHttpTask;

/**
 * Reloads the work's roles after one was deleted: type "select", account and project_id.
 */
public final class ProjectDeleteRequestParams implements OkHttpTask.FormParamProvider {
    public final EditorRoleAdapter adapter;
    public final String projectId;

    public ProjectDeleteRequestParams(EditorRoleAdapter adapter, String projectId) {
        this.adapter = adapter;
        this.projectId = projectId;
    }

    @Override
    public String[] getValues() {
        return new String[]{"select", adapter.app.account, projectId};
    }

    @Override
    public String[] getNames() {
        return new String[]{"type", "account", "project_id"};
    }
}
