/*
 * Drives load-more paging for MessageActPointReturnFragment's list. onScrolled records the last
 * visible item position in the fragment's itemOffset. When scrolling stops on the last adapter
 * item, onScrollStateChanged clears loaded, sets the adapter footer to 998, advances pageNumber
 * and calls loadActPoints for that page. While loaded is false or footerState is 996, no further
 * request starts.
 */
package app.ui;

import app.navigation.InflateAndTextHelpers;
import app.navigation.BundleAndLogHelpers;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class PageScrollListener extends RecyclerView.OnScrollListener {
    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (this.owner.loaded && this.owner.adapter.footerState != 996) {
            // newState 0 is RecyclerView.SCROLL_STATE_IDLE. For example, with 20 items and last
            // visible position 19, 19 + 1 equals 20, so a load starts.
            if (newState == 0 && (this.owner.itemOffset + 1) == this.owner.adapter.getItemCount()) {
                Log.d("search", "監聽到移動準備載入");
                // Cleared before the request so that later idle events cannot start a duplicate
                // load.
                this.owner.loaded = Boolean.FALSE;
                PointReturnAdapter messageAdapter = this.owner.adapter;
                messageAdapter.footerState = 998;
                messageAdapter.notifyDataSetChanged();
                MessageActPointReturnFragment messageActPointReturnFragment = this.owner;
                // Advanced before the call, so loadActPoints receives the next page as text. For
                // example, page 1 becomes "2".
                messageActPointReturnFragment.pageNumber = messageActPointReturnFragment.pageNumber + 1;
                MessageActPointReturnFragment messageActPointReturnFragment2 = this.owner;
                messageActPointReturnFragment2.loadActPoints(messageActPointReturnFragment2.getContext(), messageActPointReturnFragment2.app.account, InflateAndTextHelpers.appendToString(new StringBuilder(), messageActPointReturnFragment2.pageNumber, ""));
            }
        }
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Only the latest value is kept, and onScrollStateChanged compares it with the item count.
        this.owner.itemOffset = this.layoutManager.findLastVisibleItemPosition();
        BundleAndLogHelpers.appendAndLog(new StringBuilder("20171222 lastVisibleItem : "), this.owner.itemOffset, "MessageActPointReturn");
    }

    public final MessageActPointReturnFragment owner;
    public final LinearLayoutManager layoutManager;

    public PageScrollListener(MessageActPointReturnFragment owner, LinearLayoutManager layoutManager) {
        this.owner = owner;
        this.layoutManager = layoutManager;
    }
}
