/*
 * Supplies two form fields for an OkHttpTask request: the account id given at construction, and
 * the fixed action "select". They are returned as parallel name and value arrays.
 */
package app.ui;

import app.net.OkHttpTask;

public final class AccountActionParams2 implements OkHttpTask.FormParamProvider {
    public final String account;

    public AccountActionParams2(String accountId) {
        this.account = accountId;
    }

    @Override
    public final String[] getNames() {
        return new String[]{"account", "action"};
    }

    @Override
    public final String[] getValues() {
        // The order matches getNames: the account first, then "select".
        return new String[]{this.account, "select"};
    }
}
