package app.ui;

import app.net.OkHttpTask;

/**
 * Keys and values pair by index, so both arrays must keep the same order and length. The book id
 * is sent under "account".
 */
public final class BookListRequest implements OkHttpTask.FormParamProvider {

    public final String bookId;

    public BookListRequest(String bookId) {
        this.bookId = bookId;
    }

    @Override
    public final String[] getValues() {
        return new String[]{this.bookId, "select"};
    }

    @Override
    public final String[] getNames() {
        return new String[]{"account", "action"};
    }
}
