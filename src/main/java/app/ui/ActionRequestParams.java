/*
 * Supplies two OkHttpTask form fields, account and action: the account given at construction and
 * the fixed action "select", paired by array position.
 */
package app.ui;

import app.net.OkHttpTask;

public final class ActionRequestParams implements OkHttpTask.FormParamProvider {
    public final String account;

    public ActionRequestParams(String account) {
        this.account = account;
    }

    @Override
    public String[] getValues() {
        return new String[]{this.account, "select"};
    }

    @Override
    public String[] getNames() {
        return new String[]{"account", "action"};
    }
}
