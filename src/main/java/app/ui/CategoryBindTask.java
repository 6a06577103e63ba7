package app.ui;

import androidx.recyclerview.widget.RecyclerView;

/**
 * First half of binding. It does no view work itself and only posts CategoryBindUiTask to the
 * activity's UI thread.
 */
public final class CategoryBindTask implements Runnable {

    public final CategoryAdapter2 adapter;
    public final int position;
    public final RecyclerView.ViewHolder holder;

    public CategoryBindTask(CategoryAdapter2 adapter, int position, RecyclerView.ViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void run() {
        this.adapter.activity.runOnUiThread(new CategoryBindUiTask(this));
    }
}
