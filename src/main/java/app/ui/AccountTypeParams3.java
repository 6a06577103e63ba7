/*
 * Supplies the form fields account and type. The account is read from the screen's app each time
 * getValues runs, not captured at construction, and type is fixed at "9".
 */
package app.ui;

import app.net.OkHttpTask;

public final class AccountTypeParams3 implements OkHttpTask.FormParamProvider {
    public final MessageDynamicFragment screen;

    public AccountTypeParams3(MessageDynamicFragment accountScreen) {
        this.screen = accountScreen;
    }

    @Override
    public final String[] getNames() {
        return new String[]{"account", "type"};
    }

    @Override
    public final String[] getValues() {
        MessageDynamicFragment screen = this.screen;
        return new String[]{screen.app.account, "9"};
    }
}
