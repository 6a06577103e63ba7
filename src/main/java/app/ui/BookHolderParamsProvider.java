/*
 * Supplies a single id form field. The id is read from the fragment's app.bookId each time
 * getValues is called, not when the provider is built.
 */
package app.ui;

import app.net.OkHttpTask;

public final class BookHolderParamsProvider implements OkHttpTask.FormParamProvider {
    public final BookInfoAuthorFragment source;

    public BookHolderParamsProvider(BookInfoAuthorFragment source) {
        this.source = source;
    }

    @Override
    public final String[] getValues() {
        return new String[]{source.app.bookId};
    }

    @Override
    public final String[] getNames() {
        return new String[]{"id"};
    }
}
