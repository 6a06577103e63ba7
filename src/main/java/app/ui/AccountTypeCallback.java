package app.ui;

import app.net.OkHttpTask;

/**
 * Account "select" parameters for an account string given by the caller. Values pair with
 * getNames() by position.
 */
public final class AccountTypeCallback implements OkHttpTask.FormParamProvider {
    public final String value;

    public AccountTypeCallback(String str) {
        this.value = str;
    }

    @Override
    public final String[] getValues() {
        return new String[]{this.value, "select"};
    }

    @Override
    public final String[] getNames() {
        return new String[]{"account", "action"};
    }
}
