package app.ui;

import app.net.ApiTask;

public final class FanRequestParams implements ApiTask.ParamsProvider {
    public final String account;

    public FanRequestParams(final String account) {
        this.account = account;
    }

    /**
     * Values pair with getKeys by index: account, and "select" as the action.
     */
    @Override
    public String[] getValues() {
        return new String[] { this.account, "select" };
    }

    @Override
    public String[] getKeys() {
        return new String[] { "account", "action" };
    }
}
