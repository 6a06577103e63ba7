/*
 * Watches tab 0's list for load-more. onScrolled records the last visible row on the shared
 * fragment. onScrollStateChanged logs each condition and schedules a LoadMoreTaskZero 300 ms after
 * scrolling stops at the final row, when the gate is open and the adapter is not in state 996.
 */
package app.ui;

import android.os.Handler;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class ScrollListenerZero extends RecyclerView.OnScrollListener{
    public final int tag;
    public final LinearLayoutManager manager;
    public final StoreProductListAdapter adapter;
    public final BookCategoryStoreViewPagerFragment fragment;

    public ScrollListenerZero(BookCategoryStoreViewPagerFragment fragment, StoreProductListAdapter adapter, int tag, LinearLayoutManager manager) {
        this.fragment = fragment;
        this.adapter = adapter;
        this.tag = tag;
        this.manager = manager;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // These logs print each part of the condition, and the combined result, before the check
        // is made. Only the if statement below acts on them.
        Log.d("BookCatStoreViewPager","20200624 isSearchFirstUpdate : " + fragment.isSearchFirstUpdate);
        Log.d("BookCatStoreViewPager","20200624 NO_MORE_DATA : " + (adapter.state == 996 ? false : true));
        Log.d("BookCatStoreViewPager","20200624 SCROLL_STATE_IDLE : " + (newState == RecyclerView.SCROLL_STATE_IDLE ? true : false));
        Log.d("BookCatStoreViewPager","20200624 lastVisibleItem : " + fragment.lastVisibleItem);
        Log.d("BookCatStoreViewPager","20200624 getItemCount : " + adapter.getItemCount());
        Log.d("BookCatStoreViewPager","20200624 結果 : " + (fragment.isSearchFirstUpdate
                && adapter.state != 996
                && newState == RecyclerView.SCROLL_STATE_IDLE
                && fragment.lastVisibleItem + 1 == adapter.getItemCount()));
        Log.d("BookCatStoreViewPager","20200624 -------------------------- ");
        // This is the same four-part test as the other tabs. With 10 items and lastVisibleItem 9,
        // an idle stop with the gate open and a state other than 996 schedules the load.
        if (fragment.isSearchFirstUpdate && adapter.state != 996
                && newState == RecyclerView.SCROLL_STATE_IDLE
                && fragment.lastVisibleItem + 1 == adapter.getItemCount()
        ) {
            Log.d("search", "監聽到移動準備載入");
            // Closing the gate first stops further idle events from scheduling another load while
            // this one is pending.
            fragment.isSearchFirstUpdate = false;
            // Increments tab 0's page before the delayed task reads it. For example, page 1
            // becomes 2, and page 2 is what gets requested.
            fragment.app.pageIndexMap.put(tag, fragment.app.pageIndexMap.get(tag) + 1);
            // The Handler is created on the calling thread, normally the main thread for scroll
            // callbacks, so the task runs there 300 ms later.
            new Handler().postDelayed(new LoadMoreTaskZero(this), 300);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx,int dy) {
        super.onScrolled(recyclerView, dx, dy);
        //取的手機螢幕最後一個顯示出來的itemposition
        fragment. lastVisibleItem = manager.findLastVisibleItemPosition();
        Log.d("BookCatStoreViewPager","20200624 onScrolled lastVisibleItem : " + fragment. lastVisibleItem);
    }
}
