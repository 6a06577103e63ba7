/*
 * Supplies the form fields for an OkHttpTask request. The names type, account and project_id pair
 * by index with the values "select", the app account and the given project id, so both arrays must
 * keep the same order.
 */
package app.ui;

import app.net.OkHttpTask;

public final class ProjectSelectRequest implements OkHttpTask.FormParamProvider {

    public final EditorBookInChapterAdapter2 form;
    public final String action;
    public final String projectId;

    public ProjectSelectRequest(EditorBookInChapterAdapter2 form, String projectId) {
        super();
        this.form = form;
        action = "select";
        this.projectId = projectId;

    }

    @Override
    public final String[] getValues() {
        return new String[] { action, form.app.account, projectId };
    }

    @Override
    public final String[] getNames() {
        return new String[] { "type", "account", "project_id" };
    }

}
