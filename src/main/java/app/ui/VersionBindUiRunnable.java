/*
 * Binds one version row on the UI thread from the adapter's parallel arrays at the captured
 * position. The item view is tagged with the version number, which the row's click handler parses
 * as an int. The check icon follows selectedFlags, and the version and date texts are filled.
 */
package app.ui;

import android.view.View;

public final class VersionBindUiRunnable implements Runnable {
    public final VersionBindRunnable runnable;

    public VersionBindUiRunnable(VersionBindRunnable owner) {
        this.runnable = owner;
    }

    @Override
    public final void run() {
        runnable.holder.itemView.setTag(runnable.adapter.versionNumbers[runnable.position]);

        // INVISIBLE, not GONE, keeps the icon's space so the row text does not shift.
        if (runnable.adapter.selectedFlags[runnable.position]) {
            ((VersionListAdapter.VersionViewHolder) runnable.holder).checkIcon.setVisibility(View.VISIBLE);
        } else {
            ((VersionListAdapter.VersionViewHolder) runnable.holder).checkIcon.setVisibility(View.INVISIBLE);
        }

        ((VersionListAdapter.VersionViewHolder) runnable.holder).versionText.setText("版本 " + runnable.adapter.versionNumbers[runnable.position]);
        ((VersionListAdapter.VersionViewHolder) runnable.holder).dateText.setText(runnable.adapter.publishTimes[runnable.position] + "");
    }
}
