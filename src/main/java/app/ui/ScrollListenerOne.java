/*
 * Watches tab 1's list. onScrolled records the last visible row, and onScrollStateChanged
 * schedules a type "6" load-more 300 ms after scrolling stops at the final row.
 */
package app.ui;

import android.os.Handler;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class ScrollListenerOne extends RecyclerView.OnScrollListener{
    public final int tag;
    public final LinearLayoutManager manager;
    public final StoreProductListAdapter adapter;
    public final BookCategoryStoreViewPagerFragment fragment;

    public ScrollListenerOne(BookCategoryStoreViewPagerFragment fragment, StoreProductListAdapter adapter, int tag, LinearLayoutManager manager) {
        this.fragment = fragment;
        this.adapter = adapter;
        this.tag = tag;
        this.manager = manager;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // All four conditions must hold: the gate is open, the adapter is not in state 996,
        // scrolling is idle, and the last row is visible. For example, 20 items with
        // lastVisibleItem 19 passes.
        if (fragment.isSearchFirstUpdate && adapter.state != 996 && newState == RecyclerView.SCROLL_STATE_IDLE && fragment.lastVisibleItem + 1 == adapter.getItemCount()) {
            Log.d("search", "監聽到移動準備載入");
            fragment.isSearchFirstUpdate = false;
            // Increments this tab's page before the load runs, so the delayed task reads the new
            // page. For example, page 1 becomes 2.
            fragment.app.pageIndexMap.put(tag, fragment.app.pageIndexMap.get(tag) + 1);
            new Handler().postDelayed(new LoadMoreTaskOne(this), 300);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        //取的手機螢幕最後一個顯示出來的itemposition
        fragment. lastVisibleItem = manager.findLastVisibleItemPosition();
    }

}
