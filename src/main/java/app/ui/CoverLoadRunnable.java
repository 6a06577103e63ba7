/*
 * Runs on the worker thread started by BookProgressAdapter.onBindViewHolder. It only hands the
 * adapter, holder and position to a CoverApplyRunnable posted to the UI thread.
 */
package app.ui;

import androidx.recyclerview.widget.RecyclerView;

public final class CoverLoadRunnable implements Runnable {

    public final BookProgressAdapter adapter;
    public final RecyclerView.ViewHolder holder;
    public final int position;

    public CoverLoadRunnable(BookProgressAdapter adapter, RecyclerView.ViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void run() {
        this.adapter.activity.runOnUiThread(new CoverApplyRunnable(this));
    }
}
