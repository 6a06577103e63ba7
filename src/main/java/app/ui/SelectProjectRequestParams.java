/*
 * Supplies the form fields for selecting a project. The names type, account and project_id pair by
 * index with "select", the account read from the fragment's app at send time, and the project id.
 */
package app.ui;

import app.net.OkHttpTask;

public final class SelectProjectRequestParams implements OkHttpTask.FormParamProvider {
    public final String projectId;
    public final StickyNoteTagFragment fragment;
    public final String action;

    public SelectProjectRequestParams(StickyNoteTagFragment fragment, String projectId) {
        this.fragment = fragment;
        this.action = "select";
        this.projectId = projectId;
    }

    @Override
    public String[] getValues() {
        // The order must match getNames index for index. The account is read on each call, not
        // stored when the object is built.
        return new String[]{action, fragment.app.account, projectId};
    }

    @Override
    public String[] getNames() {
        return new String[]{"type", "account", "project_id"};
    }
}
