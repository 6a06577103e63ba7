package app.ui;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Does no work itself; it only hands the bind to the UI thread.
 */
public final class ErrorBindTask implements Runnable {
    public final TransactionRecordAdapter adapter;
    public final RecyclerView.ViewHolder holder;
    public final int position;

    public ErrorBindTask(int position, RecyclerView.ViewHolder holder, TransactionRecordAdapter adapter) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void run() {
        this.adapter.activity.runOnUiThread(new ErrorBindRunnable(this));
    }
}
