/*
 * Fills one points-package row on the UI thread from the item at the task's position. It sets both
 * name fields, then shows either the GT layout or the ccstore layout with its read-points line. It
 * also sets the price with a 元 suffix and attaches an AddToCartClickListener that shares this
 * runnable's task.
 */
package app.userinfo;

import app.navigation.BundleAndLogHelpers;
import android.view.View;
import android.widget.TextView;

import app.ui.DefaultFlags;

public final class ItemBindRunnable implements Runnable {
    // member data
    public final ItemBindTask task;
    // functions
    @Override
    public final void run() {
        ItemBindTask itemBindTask = task;
        PointsAdapter.PointsProgramViewHolder pointsProgramViewHolder = itemBindTask.holder;
        View itemView = pointsProgramViewHolder.itemView;
        itemView.setTag(itemBindTask.position);
        // Both name views get the item name, so whichever layout the flag shows already holds it.
        itemBindTask.holder.upointText.setText(itemBindTask.adapter.items.get(itemBindTask.position).name);
        itemBindTask.holder.upointGtText.setText(itemBindTask.adapter.items.get(itemBindTask.position).name);
        // The GT flag shows only the GT layout, with no read-points line; otherwise the ccstore layout
        // and read points are shown.
        if (DefaultFlags.defaultFlag) {
            itemBindTask.holder.ccstoreLayout.setVisibility(View.GONE);
            itemBindTask.holder.gtLayout.setVisibility(View.VISIBLE);
        }
        else {
            itemBindTask.holder.ccstoreLayout.setVisibility(View.VISIBLE);
            itemBindTask.holder.gtLayout.setVisibility(View.GONE);
            TextView textView = itemBindTask.holder.readNovelPointsText;
            StringBuilder sb = new StringBuilder("( ");
            String str = itemBindTask.adapter.items.get(itemBindTask.position).readPoints;
            BundleAndLogHelpers.appendAndSetText(sb, str, " )", textView);
        }
        TextView textView = itemBindTask.holder.pricePointText;
        BundleAndLogHelpers.appendAndSetText(new StringBuilder(), itemBindTask.adapter.items.get(itemBindTask.position).price, "元", textView);
        // Each bind sets a new listener holding this task's position, replacing the listener from
        // any earlier bind of the reused row.
        pointsProgramViewHolder.allLayout.setOnClickListener(new AddToCartClickListener(this));
    }

    public ItemBindRunnable(ItemBindTask itemBindTask) {
        task = itemBindTask;
    }
}
