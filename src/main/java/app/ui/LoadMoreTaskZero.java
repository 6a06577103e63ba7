/*
 * Runs after ScrollListenerZero's delay to fetch the next page of type "5" products. It uses the
 * page number the listener already incremented under its tag.
 */
package app.ui;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public final class LoadMoreTaskZero implements Runnable{
    public final ScrollListenerZero scrollListener;

    public LoadMoreTaskZero(ScrollListenerZero scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public void run() {
        ArrayList<Object> removeList = new ArrayList<>();
        scrollListener.fragment.getContext();
        RecyclerView recyclerView = scrollListener.fragment.recyclerView;
        BookCategoryStoreViewPagerFragment.loadProductList(scrollListener.fragment,"5", scrollListener.fragment.app.pageIndexMap.get(scrollListener.tag),scrollListener.adapter);
        // Reopens the load-more gate as soon as the request has started, without waiting for its
        // result.
        scrollListener.fragment.isSearchFirstUpdate = true;
    }
}
