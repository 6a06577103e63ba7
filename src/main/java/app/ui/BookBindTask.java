package app.ui;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Runs only to hand the real binding to the UI thread, where views may be
 * touched.
 */
public final class BookBindTask implements Runnable {
    public final RecyclerView.ViewHolder holder;
    public final BookCaseCloudSync cloudSync;
    public final int position;

    public BookBindTask(BookCaseCloudSync cloudSync, int position, RecyclerView.ViewHolder holder) {
        this.cloudSync = cloudSync;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final void run() {
        cloudSync.activity.runOnUiThread(new BookBindRunnable(this));
    }
}
