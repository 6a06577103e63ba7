/*
 * Runs on a worker thread started by the adapter's onBindViewHolder and only hands binding back to
 * the UI thread, carrying the adapter, holder and position that UiBindRunnable reads.
 */
package app.ui;

import androidx.recyclerview.widget.RecyclerView;

public final class BindRunnable implements Runnable {

    public final RecyclerView.ViewHolder holder;
    public final int position;
    public final EditorBookInfoAdapter2 adapter;

    public BindRunnable(EditorBookInfoAdapter2 adapter, RecyclerView.ViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void run() {
        adapter.activity.runOnUiThread(new UiBindRunnable(this));
    }

}
