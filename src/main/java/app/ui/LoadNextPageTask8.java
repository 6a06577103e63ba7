/*
 * Runs after the scroll listener's delay to request the next content-type "8" page, using the page
 * number the listener already bumped for this tab.
 */
package app.ui;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class LoadNextPageTask8 implements Runnable {

    public final ScrollPagingListener8 listener;

    public LoadNextPageTask8(ScrollPagingListener8 scrollPagingListener) {
        this.listener = scrollPagingListener;
    }

    @Override
    public final void run() {
        final List<String> newDatas = new ArrayList<>();
        Context ctx = this.listener.fragment.getContext();
        NovelCategoryStoreFragment.loadProductList(this.listener.fragment, "8", this.listener.fragment.app.pageNumbers.get(this.listener.tabId), this.listener.adapter);
        // loadProductList only starts an asynchronous task, so paging is enabled again before that
        // page's response arrives.
        this.listener.fragment.loadingEnabled = true;
    }
}
