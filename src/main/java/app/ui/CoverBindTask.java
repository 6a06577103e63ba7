/*
 * Carries the header holder, adapter and position from onBindViewHolder to CoverBindRunnable,
 * which reads these final fields after being posted.
 */
package app.ui;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Runs only to post the header binding to the UI thread.
 */
public final class CoverBindTask implements Runnable {
    public final RecyclerView.ViewHolder holder;
    public final BookCaseCloudSync cloudSync;
    /**
     * Always 0, since only the header row gets this holder type.
     */
    public final int position;

    public CoverBindTask(BookCaseCloudSync cloudSync, int position, RecyclerView.ViewHolder holder) {
        this.cloudSync = cloudSync;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final void run() {
        cloudSync.activity.runOnUiThread(new CoverBindRunnable(this));
    }
}
