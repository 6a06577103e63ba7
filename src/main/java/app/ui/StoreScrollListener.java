/*
 * Drives paging for the store list. onScrolled records the last visible adapter position in the
 * fragment's backPressCount, and onScrollStateChanged uses it. A page fetch needs four things:
 * scrolling stops (state 0), the stop is on the last item, the adapter's state is not 996, and
 * enabled is true. Then the page counter is raised and the next page is fetched 300 ms later.
 * enabled is cleared in between, so further scroll stops cannot queue another fetch.
 */
package app.ui;

import app.navigation.BundleAndLogHelpers;
import android.os.Handler;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class StoreScrollListener extends RecyclerView.OnScrollListener {
    private final HomeStoreNoTabFragment fragment;
    private final LinearLayoutManager layoutManager;

    public StoreScrollListener(HomeStoreNoTabFragment fragment, LinearLayoutManager layoutManager) {
        this.fragment = fragment;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        final HomeStoreNoTabFragment f = fragment;
        if (f.enabled) {
            StoreProductListAdapter adapter = f.adapter;
            // Example: with 20 items the last index is 19, so a fetch fires only when
            // backPressCount is 19.
            if (adapter.state != 996 && newState == 0 && f.backPressCount + 1 == adapter.getItemCount()) {
                f.enabled = Boolean.valueOf(false);
                // Key 0 of pageIndexMap is the page counter. It is bumped before the fetch, which reads the
                // new value.
                f.app.pageIndexMap.put(0, f.app.pageIndexMap.get(0).intValue() + 1);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        f.getContext();
                        HomeStoreNoTabFragment.fetchProductList(f, f.app.pageIndexMap.get(0).intValue());
                        // Re-enabled as soon as fetchProductList returns, not when its response
                        // arrives.
                        f.enabled = Boolean.valueOf(true);
                    }
                }, 300L);
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        LinearLayoutManager lin = layoutManager;
        // A value of -1 means no item is visible, and backPressCount then keeps its previous
        // value.
        if (lin.findLastVisibleItemPosition() != -1) {
            int lastVisibleItem = lin.findLastVisibleItemPosition();
            HomeStoreNoTabFragment f = fragment;
            f.backPressCount = lastVisibleItem;
            BundleAndLogHelpers.appendAndLog(new StringBuilder().append("20200624 onScrolled lastVisibleItem : "), f.backPressCount, "HomeStoreNoTab");
        }
    }
}
