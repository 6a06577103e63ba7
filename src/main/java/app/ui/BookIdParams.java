/*
 * Gives an OkHttpTask a single "id" form field, taken from the fragment's app.bookId when
 * getValues is called, not when the object is built.
 */
package app.ui;

import app.net.OkHttpTask;

public final class BookIdParams implements OkHttpTask.FormParamProvider {
    public final BookCaseCloudFragment owner;
    public BookIdParams(BookCaseCloudFragment source) {
        owner = source;
    }

    @Override public String[] getNames() { return new String[]{"id"}; }
    @Override
    public String[] getValues() {
        return new String[]{owner.app.bookId};
    }
}
