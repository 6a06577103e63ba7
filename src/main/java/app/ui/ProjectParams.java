/*
 * Builds a form from the current account and app.projectUid for requests from
 * EditorBookCategoryAdapter. Both values are read from app each time values are requested.
 */
package app.ui;

import app.net.OkHttpTask;

public final class ProjectParams implements OkHttpTask.FormParamProvider {
    public final EditorBookCategoryAdapter owner;

    public ProjectParams(EditorBookCategoryAdapter r) {
        this.owner = r;
    }

    @Override
    public String[] getValues() {
        EditorBookCategoryAdapter r = this.owner;
        return new String[]{r.app.account, r.app.projectUid + ""};
    }

    @Override
    public String[] getNames() {
        return new String[]{"account", "project_uid"};
    }
}
