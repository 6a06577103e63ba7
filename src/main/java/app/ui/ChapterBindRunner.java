/*
 * Runs on the thread that BookChapterAdapter2.onBindViewHolder starts. It only posts a
 * ChapterBindRunnable, carrying the adapter, holder and bind position, to the activity's UI
 * thread.
 */
package app.ui;

import androidx.recyclerview.widget.RecyclerView;

public final class ChapterBindRunner implements Runnable {
    public final BookChapterAdapter2 adapter;
    public final RecyclerView.ViewHolder holder;
    public final int position;

    public ChapterBindRunner(BookChapterAdapter2 adapter, RecyclerView.ViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void run() {
        this.adapter.activity.runOnUiThread(new ChapterBindRunnable(this));
    }
}
