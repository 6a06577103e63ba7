/*
 * Form fields for a "select" request on one project from EditorRoleAdapter: the type "select", the
 * shared account read at each call, and the project id fixed at construction, paired with names by
 * index.
 */
package app.ui;

import app.net.OkHttpTask;

public final class ProjectSelectRequestParams implements OkHttpTask.FormParamProvider {

    public final EditorRoleAdapter owner;
    public final String            type;
    public final String            projectId;

    public ProjectSelectRequestParams(EditorRoleAdapter owner, String projectId) {
        this.owner = owner;
        this.type = "select";
        this.projectId = projectId;
    }

    @Override
    public final String[] getValues() {
      return new String[] {
              type,
              owner.app.account,
              projectId };
    }

    @Override
    public final String[] getNames() {
        return new String[] {
                "type",
                "account",
                "project_id" };
    }
}
