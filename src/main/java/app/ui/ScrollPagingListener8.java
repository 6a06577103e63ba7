/*
 * Pages the content-type "8" store list. onScrolled keeps the fragment's lastVisibleItem current,
 * and when scrolling stops on the last item, onScrollStateChanged bumps this tab's page in
 * app.pageNumbers and posts LoadNextPageTask8. The fragment's loadingEnabled flag, cleared here
 * and set again by the task, stops one idle event from queuing several loads.
 */
package app.ui;

import android.os.Handler;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class ScrollPagingListener8 extends RecyclerView.OnScrollListener {

    public final NovelCategoryStoreFragment fragment;
    public final StoreProductListAdapter adapter;
    public final int tabId;
    public final LinearLayoutManager layoutManager;

    public ScrollPagingListener8(NovelCategoryStoreFragment fragment, StoreProductListAdapter adapter, int tabId, LinearLayoutManager layoutManager) {
        this.fragment = fragment;
        this.adapter = adapter;
        this.tabId = tabId;
        this.layoutManager = layoutManager;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        if (fragment.loadingEnabled) {
            // load the next page once scrolling stops on the last item
            if (adapter.state != 996) {
                // lastVisibleItem + 1 equals the count only when the final row is visible; with 20
                // items, an idle stop at position 19 triggers a load.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && fragment.lastVisibleItem + 1 == adapter.getItemCount()) {
                    fragment.loadingEnabled = false;

                    // The page is incremented before the load, so the task reads the new value;
                    // page 1 becomes 2, and page 2 is requested.
                    fragment.app.pageNumbers.put(tabId, fragment.app.pageNumbers.get(tabId) + 1);

                    new Handler().postDelayed(new LoadNextPageTask8(this), 300);
                }
            }
        }
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        fragment.lastVisibleItem = layoutManager.findLastVisibleItemPosition();
    }
}
