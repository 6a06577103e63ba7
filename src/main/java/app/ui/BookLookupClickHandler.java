package app.ui;

/**
 * Handed to an image-ad row's adapter; AdItemClickListener reads the row back through it.
 */
public final class BookLookupClickHandler implements BookListAdapter.ItemClickListener {
    public final BookLookupTask task;

    public BookLookupClickHandler(BookLookupTask task) {
        this.task = task;
    }
}
