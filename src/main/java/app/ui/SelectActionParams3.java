/*
 * Form fields account and action "select", with the account fixed at construction; values and
 * names pair by index.
 */
package app.ui;

import app.net.OkHttpTask;

public final class SelectActionParams3 implements OkHttpTask.FormParamProvider {
    public final String account;

    public SelectActionParams3(String account) { this.account = account; }

    @Override
    public String[] getValues() { return new String[]{account, "select"}; }

    @Override
    public String[] getNames() { return new String[]{"account", "action"}; }
}
