/*
 * Supplies the form fields type=2 and id=bookId, paired by index.
 */
package app.ui;

import app.net.OkHttpTask;

public final class BookRequestParams2 implements OkHttpTask.FormParamProvider {
    public final String bookId;

    public BookRequestParams2(String bookId) {
        this.bookId = bookId;
    }

    @Override
    public final String[] getValues() {
        return new String[]{"2", this.bookId};
    }

    @Override
    public final String[] getNames() {
        return new String[]{"type", "id"};
    }
}
