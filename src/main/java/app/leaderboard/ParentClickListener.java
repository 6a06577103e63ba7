/*
 * Toggles a main category's expanded flag: expanding passes the item to the ExpandListener,
 * collapsing removes its rows from the adapter directly, and the tapped row is always redrawn
 * afterwards.
 */
package app.leaderboard;

import android.view.View;

import app.ui.LeaderboardAdapter;

/**
 * A tap on a collapsed main category lists its sub-categories under it; a tap on an expanded one
 * takes them away again.
 */
public final class ParentClickListener implements View.OnClickListener {
    public final ParentViewHolder holder;
    public final ExpandListener expandListener;
    public final LeaderboardItem item;

    public ParentClickListener(ParentViewHolder holder, ExpandListener expandListener, LeaderboardItem item) {
        this.holder = holder;
        this.expandListener = expandListener;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        LeaderboardAdapter adapter = (LeaderboardAdapter) holder.getBindingAdapter();
        if (!item.expanded) {
            item.expanded = true;
            expandListener.onExpand(item);
        } else {
            item.expanded = false;
            int position = adapter.findParentIndex(item.groupKey);
            // Each removal shifts the next row into position + 1, so removing there
            // children.size() times takes out the rows just under the parent; e.g. a parent at 3
            // with 2 children loses rows 4 and 5.
            for (int i = 0; i < item.children.size(); i++) {
                adapter.items.remove(position + 1);
            }
            adapter.notifyItemRangeRemoved(position + 1, item.children.size());
        }
        adapter.notifyItemChanged(holder.getBindingAdapterPosition());
    }
}
