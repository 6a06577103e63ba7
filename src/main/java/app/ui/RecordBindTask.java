/*
 * Runs on the worker thread started by EditorChapterAdapter.onBindViewHolder and only posts a
 * RecordBindRunnable for the same adapter, holder and position to the activity's UI thread.
 */
package app.ui;

import androidx.recyclerview.widget.RecyclerView;

public final class RecordBindTask implements Runnable {

    public final EditorChapterAdapter adapter;
    public final RecyclerView.ViewHolder holder;
    public final int position;

    public RecordBindTask(EditorChapterAdapter adapter,
                   RecyclerView.ViewHolder holder,
                   int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void run() {
        adapter.activity.runOnUiThread(new RecordBindRunnable(this));
    }
}
