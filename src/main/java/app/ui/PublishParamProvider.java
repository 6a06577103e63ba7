/*
 * Form fields for a publish listing: the names "account" and "action" pair by index with the given
 * account and the fixed action "select_publish".
 */
package app.ui;

import app.net.OkHttpTask;

public final class PublishParamProvider implements OkHttpTask.FormParamProvider {
    public final String account;

    public PublishParamProvider(String account) {
        this.account = account;
    }

    @Override
    public final String[] getValues() {
        return new String[]{account, "select_publish"};
    }

    @Override
    public final String[] getNames() {
        return new String[]{"account", "action"};
    }
}
