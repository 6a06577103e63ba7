/*
 * Supplies two form fields paired by array index: account, set to the constructor's id, and
 * action, always set to select.
 */
package app.ui;

import app.net.OkHttpTask;

public final class AccountParamProvider2 implements OkHttpTask.FormParamProvider {

    public final String accountId;

    public AccountParamProvider2(final String accountId) {
        super();
        this.accountId = accountId;
    }

    @Override
    public final String[] getValues() {
        return new String[]{this.accountId, "select"};
    }

    @Override
    public final String[] getNames() {
        return new String[]{"account", "action"};
    }
}
