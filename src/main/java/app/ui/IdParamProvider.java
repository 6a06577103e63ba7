/*
 * Supplies a single form field, id, whose value is the current app.bookId, read from the owning
 * BookDetailFragment each time getValues is called.
 */
package app.ui;

import app.net.OkHttpTask;

public final class IdParamProvider implements OkHttpTask.FormParamProvider {
    public final BookDetailFragment owner;
    public IdParamProvider(BookDetailFragment fragment) {
        this.owner = fragment;
    }
    @Override
    public String[] getNames() {
        return new String[] {
                "id"
        };
    }

    @Override
    public String[] getValues() {
        return new String[] {
                owner.app.bookId
        };
    }

}
