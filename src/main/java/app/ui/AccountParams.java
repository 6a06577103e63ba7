/*
 * Supplies one form field for an OkHttpTask request: the name "account" paired by index with the
 * app's current account, read through the fragment each time getValues runs.
 */
package app.ui;

import app.net.OkHttpTask;

public final class AccountParams implements OkHttpTask.FormParamProvider {
    public final AddBookFragment fragment;

    public AccountParams(AddBookFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public String[] getValues() {
        return new String[]{fragment.app.account};
    }

    @Override
    public String[] getNames() {
        return new String[]{"account"};
    }
}
