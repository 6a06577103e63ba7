/*
 * Loads the next page of the cloud bookcase list when scrolling stops on its last item. onScrolled
 * keeps fragment.lastVisibleItem current from the layout manager. onScrollStateChanged then reads
 * that value: when the list goes idle on the last item and the footer is not already 996, it sets
 * the footer to 996, redraws, raises the page index kept under key 2 and posts LoadMoreRunnable
 * after 300 ms.
 */
package app.ui;

import app.navigation.BundleAndLogHelpers;
import android.os.Handler;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class CloudLoadMoreScrollListener extends RecyclerView.OnScrollListener {
    public final BookCaseCloudFragment fragment;
    public final LinearLayoutManager layoutManager;

    public CloudLoadMoreScrollListener(BookCaseCloudFragment fragment, LinearLayoutManager layoutManager) {
        this.fragment = fragment;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // While the footer holds 996, no further page is requested. With 20 items, for example,
        // lastVisibleItem 19 gives 19 + 1 == 20 and triggers a load, while 18 does not.
        if (fragment.adapter.footerState != 996 &&
                newState == RecyclerView.SCROLL_STATE_IDLE &&
                fragment.lastVisibleItem + 1 == fragment.adapter.getItemCount()) {
            fragment.adapter.footerState = 996;
            fragment.adapter.notifyDataSetChanged();
            fragment.app.pageIndexes.put(2, fragment.app.pageIndexes.get(2) + 1);
            new Handler().postDelayed(new LoadMoreRunnable(this), 300);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        fragment.lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        Log.d("SecondBookCaseCloud", "20171222 lastVisibleItem : " + fragment.lastVisibleItem);

        // Scrolled to the bottom once extent plus offset reaches the scroll range
        boolean slideToBottom = false;
        if (recyclerView != null) {
            int extent = recyclerView.computeVerticalScrollExtent();
            slideToBottom = recyclerView.computeVerticalScrollOffset() + extent
                    >= recyclerView.computeVerticalScrollRange();
        }
        Log.d("SecondBookCaseCloud", "20171222 isSlideToBottom:" + slideToBottom);

        // A layout manager that reports -1 has no visible position. If the view is still scrolled
        // to its bottom, the last adapter position is stored instead, so the idle check above can
        // still match.
        if (fragment.lastVisibleItem == -1) {
            boolean atBottom = false;
            if (recyclerView != null) {
                int extent = recyclerView.computeVerticalScrollExtent();
                atBottom = recyclerView.computeVerticalScrollOffset() + extent
                        >= recyclerView.computeVerticalScrollRange();
            }
            if (atBottom) {
                fragment.lastVisibleItem = fragment.adapter.getItemCount() - 1;
                BundleAndLogHelpers.appendAndLog(new StringBuilder("20171222 lastVisibleItem : "),
                        fragment.lastVisibleItem, "SecondBookCaseCloud");
            }
        }
    }
}
