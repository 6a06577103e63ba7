/*
 * Supplies the single form field id, read from the owner's app.bookId each time it is asked, so a
 * later change to bookId is picked up.
 */
package app.ui;

import app.net.OkHttpTask;

public final class BookInfoParamsProvider implements OkHttpTask.FormParamProvider {

    public final BookDetailFragment2 owner;

    public BookInfoParamsProvider ( final BookDetailFragment2 owner ) {
        this.owner = owner;
    }

    @Override
    public String[] getValues () {
        return new String[] {
                owner.app.bookId
        };
    }

    @Override
    public String[] getNames () {
        return new String[] {
                "id"
        };
    }

}
