/*
 * Builds the same account and "select" action fields as the message request, but with the account
 * fixed when the object is built.
 */
package app.ui;

import app.net.OkHttpTask;

public final class StaticActionParams implements OkHttpTask.FormParamProvider {
    public final String account;

    public StaticActionParams(String account) {
        this.account = account;
    }

    @Override
    public String[] getValues() {
        return new String[]{account, "select"};
    }

    @Override
    public String[] getNames() {
        return new String[]{"account", "action"};
    }
}
