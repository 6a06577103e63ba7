/*
 * Supplies the form fields for a relation "select" request: type, account and project_id.
 */
package app.ui;

import app.net.OkHttpTask;

/**查詢關聯*/
public final class RelationQueryParams implements OkHttpTask.FormParamProvider {
    public final StickyNoteEditFragment owner;
    public final String action, projectId;

    public RelationQueryParams(StickyNoteEditFragment owner, String projectId) {
        this.owner = owner;
        this.action = "select";
        this.projectId = projectId;
    }

    @Override
    public final String[] getValues() {
        // Values pair by index with getNames(); account is read from the owner's App on each call,
        // not at construction.
        return new String[]{this.action, owner.app.account, this.projectId
        };
    }

    @Override
    public final String[] getNames() {
        return new String[]{"type", "account", "project_id"};
    }
}
