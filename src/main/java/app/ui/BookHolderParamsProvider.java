package app.ui;

import app.net.ApiTask;

/**
 * Sends a single "id" parameter. It holds the app's bookId as read when the request is built.
 */
public final class BookHolderParamsProvider implements ApiTask.ParamsProvider {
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
