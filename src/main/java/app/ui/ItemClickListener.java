/*
 * Handles a tap on a book row. It looks up the book id at the row's adapter position, then follows
 * the adapter's listener back to the owning BookDetailFragment. It stores the selected index,
 * scroll position and bookId on the shared App, shows the loading view and opens the book.
 */
package app.ui;

import app.navigation.LogAndDialogHelpers;
import android.view.View;

import com.galmebex.ccstore.app.App;

import app.analytics.ItemViewHolder;
import app.log.AppLogger;

public final class ItemClickListener implements View.OnClickListener {
    public final BookListAdapter2 adapter;
    public final ItemViewHolder holder;

    public ItemClickListener(BookListAdapter2 adapter, ItemViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View itemView) {
        int adapterPosition = holder.getBindingAdapterPosition();
        BookListAdapter2 listAdapter;
        String sId;
        try {
            listAdapter = adapter;
            // A stale position makes this lookup throw, for example RecyclerView's NO_POSITION
            // (-1) after the row is removed. The error is logged and the click is ignored.
            sId = listAdapter.ids[adapterPosition];
        } catch (Exception e) {
            LogAndDialogHelpers.logError("itemView.onClick(): e = ", e);
            return;
        }

        BookListAdapter2.AdapterListener listener = listAdapter.listener;
        if (listener != null) {
            // The listener must be a BookClickListener; its outer ListTask leads through parent to
            // the owning fragment.
            BookDetailFragment.LoadTask.ListTask listTask =
                    ((BookDetailFragment.LoadTask.ListTask.BookClickListener) listener).outer;
            BookDetailFragment owner = listTask.parent.owner;
            // contentType must parse as an int; "3" gives selectedIndex 3.
            owner.app.selectedIndex = Integer.parseInt(owner.contentType);
            BookDetailFragment.LoadTask loadTask = listTask.parent;
            App app = loadTask.owner.app;
            app.scrollPosition = loadTask.value;
            app.bookId = sId;
            app.loadingView.setVisibility(View.VISIBLE);
            BookDetailFragment target = loadTask.owner;
            BookDetailFragment.openBook(target, target.activity);
        } else {
            AppLogger.log("itemView.onClick(): mOnItemClickListener == null");
        }
    }
}
