/*
 * Form fields for an OkHttpTask request, matched by position: the account given at construction
 * under "account" and the fixed "select" under "action".
 */
package app.ui;

import app.net.OkHttpTask;

public final class ActionParams implements OkHttpTask.FormParamProvider {

    public final String account;

    public ActionParams(final String account) {
        this.account = account;
    }

    @Override
    public String[] getValues() {
        return new String[]{account, "select"};
    }

    @Override
    public String[] getNames() {
        return new String[]{"account", "action"};
    }
}
