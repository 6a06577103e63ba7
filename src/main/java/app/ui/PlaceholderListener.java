/*
 * An empty implementation of AuthorDataAdapter.ClickListener, with no fields or methods of its
 * own.
 */
package app.ui;

public class PlaceholderListener implements AuthorDataAdapter.ClickListener {
}
