/*
 * Supplies form fields for an OkHttpTask request, pairing each name in getNames with the value at
 * the same index: the given account and the fixed action "select".
 */
package app.ui;

import app.net.OkHttpTask;

public final class AccountSelectParams implements OkHttpTask.FormParamProvider {
    public final String account;

    public AccountSelectParams(String account) {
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
