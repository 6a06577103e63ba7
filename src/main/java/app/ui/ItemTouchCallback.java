package app.ui;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Drag and swipe of list rows, handed to the adapter: grids drag in four directions, lists drag up
 * and down and swipe rows away. Dragging starts on a long press only while the data source's
 * isEmpty() says so (BookChapterAdapter2 answers its sort mode).
 */
public final class ItemTouchCallback extends ItemTouchHelper.Callback {
    public final DataCallback callback;

    public ItemTouchCallback(DataCallback datasource) { callback = datasource; }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager
                && !(recyclerView.getLayoutManager() instanceof androidx.recyclerview.widget.GridLayoutManager)) {
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.START | ItemTouchHelper.END);
        }
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
        callback.onItemMoved(from.getAdapterPosition(), to.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        callback.onItemRemoved(viewHolder.getAdapterPosition());
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return callback.isEmpty();
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        callback.onClear();
    }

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
