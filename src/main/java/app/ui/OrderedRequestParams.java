package app.ui;

import app.net.OkHttpTask;

public final class OrderedRequestParams implements OkHttpTask.FormParamProvider {
    public final BookDetailFragment host;
    public final String account;

    public OrderedRequestParams(final BookDetailFragment host, final String account) {
        this.host = host;
        this.account = account;
    }

    /**
     * Values pair with getNames by index: id is the current app.bookId, order_by is "newest", account
     * is the given account.
     */
    @Override
    public String[] getValues() {
        return new String[] { this.host.app.bookId, "newest", this.account };
    }

    @Override
    public String[] getNames() {
        return new String[] { "id", "order_by", "account" };
    }
}
