/*
 * Supplies form fields for a "select" request on one project. "type" is always "select", "account"
 * is read from the parent adapter's App on each call, and "project_id" is the id given to the
 * constructor.
 */
package app.ui;

import app.net.OkHttpTask;

public final class SelectRequestParams2 implements OkHttpTask.FormParamProvider {
    public final StickyNotesAdapter parent;
    public final String action;
    public final String projectId;

    public SelectRequestParams2(StickyNotesAdapter parent, String projectId) {
        this.parent = parent;
        this.action = "select";
        this.projectId = projectId;
    }

    @Override
    public final String[] getValues() {
        String[] values = new String[]{this.action, parent.app.account, this.projectId};
        return values;
    }

    @Override
    public final String[] getNames() {
        String[] names = new String[]{"type", "account", "project_id"};
        return names;
    }
}
