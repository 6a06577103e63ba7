/*
 * Builds a select form from an account fixed at construction, unlike the providers here that read
 * app.account on each call.
 */
package app.ui;

import app.net.OkHttpTask;

public final class SelectActionParams implements OkHttpTask.FormParamProvider {
    public final String account;

    public SelectActionParams(String account) {
        this.account = account;
    }

    @Override
    public String[] getValues() {
        return new String[]{this.account, "select"};
    }

    @Override
    public String[] getNames() {
        return new String[]{"account", "action"};
    }
}
