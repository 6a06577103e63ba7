/*
 * Builds the "type", "account" and "project_id" form fields for a role-edit request. type is fixed
 * to "select", and the account is read from App when getValues runs.
 */
package app.ui;

import app.net.OkHttpTask;

public final class SelectParams implements OkHttpTask.FormParamProvider {
    public final RolesEditFragment fragment;
    public final String type;
    public final String projectId;

    public SelectParams(RolesEditFragment fragment, String projectId) {
        this.fragment = fragment;
        this.type = "select";
        this.projectId = projectId;
    }

    @Override
    public String[] getValues() {
        return new String[]{type, fragment.app.account, projectId};
    }

    @Override
    public String[] getNames() {
        return new String[]{"type", "account", "project_id"};
    }
}
