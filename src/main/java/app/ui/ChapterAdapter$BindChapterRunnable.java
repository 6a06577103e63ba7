package app.ui;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Runs only to post the real binding to the UI thread, where views
 * may be touched.
 */
public final class ChapterAdapter$BindChapterRunnable implements Runnable {
    public final ChapterAdapter adapter;
    public final int position;
    public final RecyclerView.ViewHolder holder;

    public ChapterAdapter$BindChapterRunnable(final ChapterAdapter adapter, final int position, final RecyclerView.ViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final void run() {
        this.adapter.activity.runOnUiThread(new ChapterAdapter$BindChapterRunnable$BindItemRunnable(this));
    }
}
