/*
 * Supplies two form fields for an OkHttpTask request: the shared app account, read at each call,
 * and the fixed action "select". The two arrays pair by index.
 */
package app.ui;

import app.net.OkHttpTask;

public final class AccountSelectRequestParams2 implements OkHttpTask.FormParamProvider {

    public final BookDetailFragment owner;

    public AccountSelectRequestParams2(BookDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public final String[] getValues() {
        return new String[]{owner.app.account,
                "select" };
    }

    @Override
    public final String[] getNames() {
        return new String[]{"account",
                "action"};
    }
}
