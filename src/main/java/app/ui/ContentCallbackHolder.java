/*
 * A BookSearchAdapter item-click listener that only holds its BookInfoAuthorFragment; it adds no
 * methods.
 */
package app.ui;

public final class ContentCallbackHolder implements BookSearchAdapter.OnItemClickListener {
    public final BookInfoAuthorFragment owner;

    public ContentCallbackHolder(BookInfoAuthorFragment bookInfoAuthorFragment) {
        owner = bookInfoAuthorFragment;
    }
}
