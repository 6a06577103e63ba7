package app.ui;

import app.net.OkHttpTask;

/**
 * Sends a single form field, id, set to app.bookId. Names and values are matched by index.
 */
public final class BookInfoParamsProvider implements OkHttpTask.FormParamProvider {

    public final BookDetailFragment2 bookInfo;

    public BookInfoParamsProvider ( final BookDetailFragment2 bookInfo ) {
        this.bookInfo = bookInfo;
    }

    @Override
    public String[] getValues () {
        return new String[] {
                bookInfo.app.bookId
        };
    }

    @Override
    public String[] getNames () {
        return new String[] {
                "id"
        };
    }

}
