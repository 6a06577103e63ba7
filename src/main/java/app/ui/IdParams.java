/*
 * Supplies two form fields: type fixed at "2" and id set to the given book id, in the same order
 * as getNames.
 */
package app.ui;

import app.net.OkHttpTask;

public final class IdParams implements OkHttpTask.FormParamProvider {

    public final String bookId;

    public IdParams(String bookId) {
        this.bookId = bookId;
    }

    @Override
    public String[] getValues() {
        return new String[]{"2", bookId};
    }

    @Override
    public String[] getNames() {
        return new String[]{"type", "id"};
    }
}
