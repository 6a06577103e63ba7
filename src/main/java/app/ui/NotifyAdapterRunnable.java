package app.ui;

import android.view.View;

public final class NotifyAdapterRunnable
        implements Runnable {

    public final SecondBookCaseLocalFragment.ListHolder holder;

    public NotifyAdapterRunnable(SecondBookCaseLocalFragment.ListHolder holder) {
        this.holder = holder;
    }

    /**
     * Notifies the list adapter when viewMode is "list", otherwise the grid adapter, over all
     * items; an empty shelfBooks skips the notify, but the edit panel is still shown and the other
     * controls hidden.
     */
    @Override
    public final void run() {
        SecondBookCaseLocalFragment.ListHolder holder = this.holder;

        if (holder.outer.app.viewMode.equals("list")) {
            if (holder.outer.app.shelfBooks.length() > 0) {
                holder.outer.app.localListAdapter.notifyItemRangeChanged(
                        0,
                        holder.outer.app.shelfBooks.length()
                );
            }
        } else {
            if (holder.outer.app.shelfBooks.length() > 0) {
                holder.outer.app.localGridAdapter
                        .notifyItemRangeChanged(
                                0,
                                holder.outer.app.shelfBooks.length()
                        );
            }
        }

        holder.outer.app.editPanel.setVisibility(View.VISIBLE);
        holder.outer.app.bottomView.setVisibility(View.GONE);
        holder.outer.doneButton.setVisibility(View.GONE);
        holder.outer.cancelButton.setVisibility(View.GONE);
        holder.outer.app.editButton.setText("\u79fb\u9664");
    }
}
