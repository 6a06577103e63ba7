/*
 * Builds the form fields for a group request whose type is select, edit or delete. Names and
 * values come back as two arrays matched by index, and the arrays differ by action.
 */
package app.ui;

import app.net.OkHttpTask;

public final class ArticleRequestParams2 implements OkHttpTask.FormParamProvider {
    public final EditCategoryAdapter owner;
    public final String action;
    public final String groupId;
    public final String name;

    /**
     * action must not be null, since both getters call equals on it.
     */
    public ArticleRequestParams2(EditCategoryAdapter adapter, String action, String groupId, String name) {
        this.owner = adapter;
        this.action = action;
        this.groupId = groupId;
        this.name = name;
    }

    /**
     * Each branch must line up with the same branch of getNames. For example, delete gives
     * type=delete, account=<app account>, group_id=<groupId>.
     */
    @Override
    public String[] getValues() {
        if (action.equals("select")) {
            // Select ignores groupId and name. It sends the app's current projectId, converted to
            // a string by the concatenation.
            return new String[]{action, owner.app.account, owner.app.projectId + ""};
        }
        if (action.equals("edit")) {
            return new String[]{action, owner.app.account, groupId, name};
        }
        if (action.equals("delete")) {
            return new String[]{action, owner.app.account, groupId};
        }
        // Any action other than select, edit or delete gives null here and in getNames.
        return null;
    }

    @Override
    public String[] getNames() {
        if (action.equals("select")) {
            return new String[]{"type", "account", "project_id"};
        }
        if (action.equals("edit")) {
            return new String[]{"type", "account", "group_id", "name"};
        }
        if (action.equals("delete")) {
            return new String[]{"type", "account", "group_id"};
        }
        return null;
    }
}
