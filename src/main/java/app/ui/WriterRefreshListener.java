/*
 * On swipe-to-refresh, sets the author book list adapter's loadState to 998, redraws it, and
 * reloads the account info for the writer_account stored in the app's bookInfo.
 */
package app.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.json.JSONException;

public final class WriterRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final BookInfoAuthorFragment owner;

    public WriterRefreshListener(BookInfoAuthorFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onRefresh() {
        BookInfoAuthorFragment bookInfoAuthorFrag = this.owner;
        BookSearchAdapter bookSearchAdapter = bookInfoAuthorFrag.adapter;
        bookSearchAdapter.loadState = 998;
        bookSearchAdapter.notifyDataSetChanged();
        try {
            bookInfoAuthorFrag.getContext();
            // A missing writer_account key throws a JSONException, which is only printed, so
            // loadState stays at 998.
            BookInfoAuthorFragment.loadAccountInfo(bookInfoAuthorFrag, bookInfoAuthorFrag.app.bookInfo.get("writer_account").toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
