/*
 * Runnable that carries a chapter row's holder and position. When run, it posts a ChapterListSetup
 * to the activity's UI thread, so the views are touched only there.
 */
package app.ui;

import androidx.recyclerview.widget.RecyclerView;

public final class ChapterListPoster implements Runnable {
  public final BookDetailFragment helper;
  public final RecyclerView.ViewHolder holder;
  public final int position;

    public ChapterListPoster(
            BookDetailFragment helper,
            RecyclerView.ViewHolder holder,
            int position) {
        this.helper = helper;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void run() {
        helper.activity.runOnUiThread(new ChapterListSetup(this));
    }
}
