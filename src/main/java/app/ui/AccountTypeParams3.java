package app.ui;

import app.net.OkHttpTask;

public final class AccountTypeParams3 implements OkHttpTask.ParamProvider {
    public final AccountScreen screen;

    public AccountTypeParams3(AccountScreen accountScreen) {
        this.screen = accountScreen;
    }

    @Override
    public final String[] getKeys() {
        return new String[]{"account", "type"};
    }

    @Override
    public final String[] getValues() {
        AccountScreen screen = this.screen;
        // app.account is read each time values are requested, not at construction. type is always
        // "9".
        return new String[]{screen.app.account, "9"};
    }
}
