/*
 * A Runnable started on a new thread for each phone row bind. It only posts ButtonRowBuilder to
 * the activity's UI thread, because that builder creates views and attaches them to the holder's
 * layouts.
 */
package app.ui;

import androidx.recyclerview.widget.RecyclerView;

/** 綁定文字並於 UI 執行緒產生兩欄按鈕 */
public final class ViewHolderUpdater implements Runnable {
    public final DivItemAdapter2 adapter;
    public final RecyclerView.ViewHolder holder;
    public final int position;
    public ViewHolderUpdater(DivItemAdapter2 adapter, RecyclerView.ViewHolder holder, int position) {
        this.adapter = adapter; this.holder = holder; this.position = position;
    }

    @Override
    public void run() {
        adapter.activity.runOnUiThread(new ButtonRowBuilder(this));
    }
}
