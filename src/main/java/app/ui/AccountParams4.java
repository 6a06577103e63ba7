/*
 * Supplies the fixed form fields account and action=select for an OkHttpTask, with names and
 * values paired by index.
 */
package app.ui;

import app.net.OkHttpTask;

public final class AccountParams4 implements OkHttpTask.FormParamProvider {
    public final String account;

    public AccountParams4(String account) {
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
