package app.ui;

import app.net.OkHttpTask;

/**
 * Parameters for a "select" on one project's sticky notes. Values pair with getNames() by
 * position.
 */
public final class SelectTypeParams implements OkHttpTask.FormParamProvider {
    public final String action = "select";
    public final StickyNotesFragment owner;
    public final String projectId;

    public SelectTypeParams(StickyNotesFragment owner, String projectId) {
        this.owner = owner;
        this.projectId = projectId;
    }

    @Override
    public final String[] getValues() {
        return new String[]{this.action, this.owner.app.account, this.projectId};
    }

    @Override
    public final String[] getNames() {
        // The fixed "select" action is sent under the name "type".
        return new String[]{"type", "account", "project_id"};
    }
}
