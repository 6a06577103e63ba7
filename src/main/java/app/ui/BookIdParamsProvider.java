/*
 * Supplies one form parameter, "id", whose value is read from the adapter's app.bookId each time
 * getValues runs, so it follows the current book.
 */
package app.ui;

import app.net.OkHttpTask;

public final class BookIdParamsProvider implements OkHttpTask.FormParamProvider {
    public final AuthorDataAdapter owner;

    public BookIdParamsProvider(AuthorDataAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final String[] getNames() {
        String[] names = { "id" };
        return names;
    }

    @Override
    public final String[] getValues() {
        String[] values = { owner.app.bookId };
        return values;
    }
}
