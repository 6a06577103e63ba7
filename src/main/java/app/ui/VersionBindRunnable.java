package app.ui;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Run for each bind. It only hands the binding to the activity's UI thread,
 * since views may be changed only there.
 */
public final class VersionBindRunnable implements Runnable {
    public final VersionListAdapter adapter;
    public final RecyclerView.ViewHolder holder;
    public final int position;

    public VersionBindRunnable(VersionListAdapter adapter, RecyclerView.ViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void run() {
        adapter.activity.runOnUiThread(new VersionBindUiRunnable(this));
    }
}
