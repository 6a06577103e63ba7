package app.ui;

public final class ItemTouchCallback extends androidx.recyclerview.widget.n_2.d_2 {
    public final DataCallback callback;

    public ItemTouchCallback(BookChapterAdapter2 datasource) { callback = datasource; }

    /**
     * Operations the touch callback needs from its data source, which BookChapterAdapter2
     * implements.
     */
    public interface DataCallback {
        boolean isEmpty();
        void onItemRemoved(int position);
        void onItemMoved(int fromPosition, int toPosition);
        void onClear();
    }
}
