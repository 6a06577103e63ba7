/*
 * Fills an ad row of the fragment's list on the UI thread. It hides the row's more button and
 * gives the row's inner RecyclerView a horizontal layout. It then binds a BookListAdapter over
 * fragment.adItems at the row's position. The click handler keeps this task so a click can read
 * the row back.
 */
package app.ui;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Runs on the UI thread, posted by BookLookupItem: fills the row with the section's image ads.
 */
public final class BookLookupTask implements Runnable {
    public final BookLookupItem item;

    public BookLookupTask(BookLookupItem item) {
        this.item = item;
    }

    @Override
    public void run() {
        // The cast assumes the row's holder is a ChapterViewHolder; any other holder type throws
        // ClassCastException here.
        BookDetailFragment.ChapterViewHolder holder = (BookDetailFragment.ChapterViewHolder) item.holder;
        holder.moreButton.setVisibility(View.GONE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(item.fragment.activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.recyclerView.setLayoutManager(layoutManager);
        BookListAdapter adapter = new BookListAdapter(item.fragment.activity, item.fragment.adItems[item.position]);
        holder.recyclerView.setAdapter(adapter);
        adapter.listener = new BookLookupClickHandler(this);
    }
}
