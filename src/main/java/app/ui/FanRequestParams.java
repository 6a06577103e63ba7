package app.ui;

import app.net.OkHttpTask;

public final class FanRequestParams implements OkHttpTask.FormParamProvider {
    public final String account;

    public FanRequestParams(final String account) {
        this.account = account;
    }

    /**
     * Values pair with getNames by index: account, and "select" as the action.
     */
    @Override
    public String[] getValues() {
        return new String[] { this.account, "select" };
    }

    @Override
    public String[] getNames() {
        return new String[] { "account", "action" };
    }
}
