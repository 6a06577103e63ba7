/*
 * Holds the BookRowSetup that attached it to a row's BookChapterAdapter.
 */
package app.ui;

/**
 * 書籍卡片Adapter的Listener
 * */
public final class BookAdapterListener implements BookChapterAdapter.OnItemClickListener {
   public final BookRowSetup setup;

	public BookAdapterListener(BookRowSetup setup) {
		this.setup = setup;
	}
}
