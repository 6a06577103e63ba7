/*
 * Handles the "更多" button of a book row. It records the chosen book index and row position on the
 * fragment's shared app state and shows the loading view and home mask. It then asks
 * BookDetailFragment to load the chapter list for that row.
 */
package app.ui;

import android.view.View;

/**
 * 書籍卡片列「更多」按鈕的Click事件
 * */
public final class BookItemClickListener implements View.OnClickListener {

    public final BookRowSetup setup;

    public BookItemClickListener(BookRowSetup setup) {
        this.setup = setup;
    }

    @Override
    public final void onClick(View v) {
        BookDetailFragment helper = this.setup.rowPoster.helper;
        String indexStr = helper.contentType;
        // indexStr must parse as an int, otherwise a NumberFormatException escapes onClick.
        helper.app.selectedBookIndex = Integer.parseInt(indexStr);
        // The row position comes from the BookRowPoster that built this row, so the listener
        // always refers to the row it was bound to.
        this.setup.rowPoster.helper.app.selectedRow = this.setup.rowPoster.position;
        this.setup.rowPoster.helper.app.loadingView.setVisibility(View.VISIBLE);
        this.setup.rowPoster.helper.app.homeMask.setVisibility(View.VISIBLE);
        indexStr = this.setup.rowPoster.helper.contentType;
        // Parsing and re-formatting puts the index in plain decimal form, so a contentType of
        // "007" is passed on as "7".
        String idx = String.valueOf(Integer.parseInt(indexStr));
        int pos = this.setup.rowPoster.position;
        BookDetailFragment.loadChapterList(pos, this.setup.rowPoster.helper, idx);
    }
}
