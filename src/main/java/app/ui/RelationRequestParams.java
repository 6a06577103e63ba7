/*
 * Supplies the form fields for role-relation requests as parallel name and value arrays. "select"
 * sends type, account and project_id, and "delete" sends type, account and relation_id.
 */
package app.ui;

import app.net.OkHttpTask;

public final class RelationRequestParams implements OkHttpTask.FormParamProvider {
    public final RoleRelationAdapter owner;
    public final String action;
    public final String projectId;
    public final String relationId;

    public RelationRequestParams(RoleRelationAdapter owner, String action, String projectId, String relationId) {
        this.owner = owner;
        this.action = action;
        this.projectId = projectId;
        this.relationId = relationId;
    }

    @Override
    public final String[] getValues() {
        // action must not be null, because equals is called on it. The account comes from the
        // owner's app each time values are requested.
        if (this.action.equals("select")) {
            return new String[] {this.action, this.owner.app.account, this.projectId};
        } else if (this.action.equals("delete")) {
            return new String[] {this.action, this.owner.app.account, this.relationId};
        }
        // Any action other than select or delete makes both methods return null instead of arrays.
        return null;
    }

    @Override
    public final String[] getNames() {
        if (this.action.equals("select")) {
            return new String[] {"type", "account", "project_id"};
        } else if (this.action.equals("delete")) {
            return new String[] {"type", "account", "relation_id"};
        }
        return null;
    }
}
