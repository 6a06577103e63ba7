/*
 * Supplies two form fields for an OkHttpTask, account and action, paired by index. The account is
 * read from the fragment's app each time getValues is called, and action is always select.
 */
package app.ui;

import app.net.OkHttpTask;

public final class AccountActionParams6 implements OkHttpTask.FormParamProvider {
    public final WriterModifyFragment fragment;

    public AccountActionParams6(WriterModifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public String[] getNames() {
        return new String[]{"account", "action"};
    }

    @Override
    public String[] getValues() {
        return new String[]{fragment.app.account, "select"};
    }
}
