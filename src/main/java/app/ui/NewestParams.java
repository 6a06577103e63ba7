/*
 * Supplies the id, order_by and account form fields to request entries ordered by "newest". The id
 * is the app's current bookId read at call time, while the account is fixed at construction.
 */
package app.ui;

import app.net.OkHttpTask;

public final class NewestParams implements OkHttpTask.FormParamProvider {
    public final String account;
    public final HomeFragment owner;

    public NewestParams(HomeFragment owner, String account) {
        this.owner = owner;
        this.account = account;
    }

    @Override
    public final String[] getValues() {
        return new String[]{this.owner.app.bookId, "newest", this.account};
    }

    @Override
    public final String[] getNames() {
        return new String[]{"id", "order_by", "account"};
    }
}
