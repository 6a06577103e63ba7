/*
 * Supplies the account and action form fields. action is fixed to "select" and account is given at
 * construction.
 */
package app.ui;

import app.net.OkHttpTask;

public final class SelectActionParams4 implements OkHttpTask.FormParamProvider {
    @Override
    public final String[] getValues() {
        return new String[]{this.account, "select"};
    }

    @Override
    public final String[] getNames() {
        return new String[]{"account", "action"};
    }

    public SelectActionParams4(String account) {
        this.account = account;
    }

    public final String account;
}
