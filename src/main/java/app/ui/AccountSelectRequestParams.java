/*
 * Supplies two form fields for a request: the account given at construction and a fixed action of
 * "select", with names and values paired by index.
 */
package app.ui;

import app.net.OkHttpTask;

public final class AccountSelectRequestParams implements OkHttpTask.FormParamProvider {

    public final String account;

    public AccountSelectRequestParams(String account) {
        this.account = account;
    }

    @Override
    public final String[] getValues() {
        return new String[]{account, "select"};
    }

    @Override
    public final String[] getNames() {
        return new String[]{"account", "action"};
    }
}
