/*
 * Form fields for a request carrying one book id under the name "id"; names and values pair by
 * index.
 */
package app.ui;

import app.net.OkHttpTask;

public final class IdRequest implements OkHttpTask.FormParamProvider {
    public final String bookId;

    public IdRequest(String bookId) {
        this.bookId = bookId;
    }

    @Override
    public final String[] getValues() {
        return new String[]{this.bookId};
    }

    @Override
    public final String[] getNames() {
        return new String[]{"id"};
    }
}
