/*
 * Supplies the account and action form fields for an OkHttpTask request, with the account fixed at
 * construction and the action always "select".
 */
package app.ui;

import app.net.OkHttpTask;

public final class AccountTypeCallback implements OkHttpTask.FormParamProvider {
    public final String account;

    public AccountTypeCallback(String account) {
        this.account = account;
    }

    @Override
    public final String[] getValues() {
        return new String[]{this.account, "select"};
    }

    @Override
    public final String[] getNames() {
        return new String[]{"account", "action"};
    }
}
