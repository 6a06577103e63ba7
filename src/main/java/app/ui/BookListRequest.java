package app.ui;

import app.net.OkHttpTask;

/**
 * Keys and values pair by index, so both arrays must keep the same order and length. The account
 * is sent under "account".
 */
public final class BookListRequest implements OkHttpTask.FormParamProvider {

    public final String account;

    public BookListRequest(String account) {
        this.account = account;
    }

    @Override
    public final String[] getValues() {
        return new String[]{this.account, "select"};
    }

    @Override
    public final String[] getNames() {
        return new String[]{"account", "action"};
    }
}
