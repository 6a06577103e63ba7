/*
 * Supplies the type, account and project_id form fields for an "echart" request. The account is
 * read from the owner fragment when getValues runs, while the project id is fixed at construction.
 */
package app.ui;

import app.net.OkHttpTask;

public final class EchartParams implements OkHttpTask.FormParamProvider {
    public final String projectId;
    public final EditorRolesFragment owner;
    public final String type = "echart";

    public EchartParams(EditorRolesFragment owner, String projectId) {
        this.owner = owner;
        this.projectId = projectId;
    }

    @Override
    public final String[] getValues() {
        return new String[]{this.type, this.owner.app.account, this.projectId};
    }

    @Override
    public final String[] getNames() {
        return new String[]{"type", "account", "project_id"};
    }
}
