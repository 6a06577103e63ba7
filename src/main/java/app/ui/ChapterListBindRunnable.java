package app.ui;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 將章節項目的綁定交給 UI 執行緒
 */
public final class ChapterListBindRunnable implements Runnable {

    public final ChapterListAdapter2 adapter;
    public final int position;
    public final RecyclerView.ViewHolder holder;

    public ChapterListBindRunnable(ChapterListAdapter2 adapter, int position,
                        RecyclerView.ViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final void run() {
        // This runs from onBindViewHolder. All view changes are posted to the activity's UI
        // thread.
        UpdateRunnable updateRunnable = new UpdateRunnable(this);
        adapter.activity.runOnUiThread(updateRunnable);
    }
}
