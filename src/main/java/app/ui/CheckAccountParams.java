/*
 * Supplies a two-field form for an account check, with action fixed to "check" and the given
 * account, listed in the same order in both methods so each value pairs with its name by index.
 */
package app.ui;

import app.net.OkHttpTask;

public final class CheckAccountParams implements OkHttpTask.FormParamProvider {
    public final String action, account;
    public CheckAccountParams(String account) {
        this.action = "check";
        this.account = account;
    }

    @Override
    public String[] getValues() {
        return new String[] {
                this.action,
                this.account
        };
    }

    @Override
    public String[] getNames() {
        return new String[] {
                "action",
                "account"
        };
    }
}
