package app.ui;

import app.net.OkHttpTask;

public final class AccountActionParams5
        implements OkHttpTask.FormParamProvider {
    public final String account;

    public AccountActionParams5(String account) {
        this.account = account;
    }

    /**
     * Sends the account with action "select", in the order of getNames.
     */
    @Override
    public String[] getValues() {
        return new String[]{
                this.account, "select"};
    }

    @Override
    public String[] getNames() {
        return new String[]{"account", "action"};
    }
}
