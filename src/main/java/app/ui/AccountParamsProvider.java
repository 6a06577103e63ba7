/*
 * Supplies the form fields for an OkHttpTask request: the account held by the fragment's app, read
 * at call time, as "account", and the fixed action "select"; getValues and getNames pair up by
 * index.
 */
package app.ui;

import app.net.OkHttpTask;

public final class AccountParamsProvider implements OkHttpTask.FormParamProvider {
    public final BookInfoAuthorFragment accountHolder;

    public AccountParamsProvider(BookInfoAuthorFragment holder) {
        this.accountHolder = holder;
    }

    @Override
    public String[] getValues() {
        return new String[]{this.accountHolder.app.account, "select"};
    }

    @Override
    public String[] getNames() {
        return new String[]{"account", "action"};
    }
}
