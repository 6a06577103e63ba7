package app.ui;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Binds an image-ad row of the home section list: posts BookLookupTask to the activity, where
 * views may be touched.
 */
public final class BookLookupItem implements Runnable {
    public final BookDetailFragment fragment;
    public final RecyclerView.ViewHolder holder;
    public final int position;

    public BookLookupItem(BookDetailFragment fragment, RecyclerView.ViewHolder holder, int position) {
        this.fragment = fragment;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void run() {
        fragment.activity.runOnUiThread(new BookLookupTask(this));
    }
}
