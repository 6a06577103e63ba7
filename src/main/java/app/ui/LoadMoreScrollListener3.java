/*
 * Pages followed novels in from app.followNovelList as the user scrolls. onScrolled records the
 * last visible position in controller.page, and onScrollStateChanged uses it when scrolling goes
 * idle to tell whether the last row is showing. The copy runs 300 ms later on a Handler, and
 * controller.hasMore stays false meanwhile so another idle event cannot start a second copy.
 * adapter.loadState records the outcome: 998 after entries were added, and 996 once the selection
 * already holds the whole list.
 */
package app.ui;

import android.os.Handler;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONException;

/**
 * Appends the next batch of up to 10 entries from app.followNovelList to app.followNovelSelection when scrolling
 * stops with the last row visible.
 */
public final class LoadMoreScrollListener3 extends RecyclerView.OnScrollListener {

    public final LinearLayoutManager layoutManager;
    public final MessageFollowBookFragment controller;

    public LoadMoreScrollListener3(final MessageFollowBookFragment controller,
                                   final LinearLayoutManager layoutManager) {
        super();
        this.controller = controller;
        this.layoutManager = layoutManager;
    }

    @Override
    public final void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (!this.controller.hasMore) {
            return;
        }
        // newState 0 is RecyclerView.SCROLL_STATE_IDLE; a loadState of 996, set below when nothing
        // is left, blocks further loads while it stays set.
        if (this.controller.adapter.loadState != 996 && newState == 0) {
            // Example: with 11 items, a page value of 10 means the last row is visible.
            if (this.controller.page + 1 == this.controller.adapter.getItemCount()) {
                Log.d("search", "監聽到移動準備載入");
                this.controller.hasMore = false;
                // new Handler() binds to the current thread's Looper, so the copy runs on the
                // thread that received the scroll event.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Example: 25 in the list and 10 selected leaves 15, so indices 10 to
                            // 19 are copied; next time 5 remain and the branch below copies 20 to
                            // 24; after that the lengths match and 996 is set.
                            if (LoadMoreScrollListener3.this.controller.app.followNovelList.length() - LoadMoreScrollListener3.this.controller.app.followNovelSelection.length() >= 10) {
                                // The end index is fixed before the loop because followNovelSelection grows
                                // with every put.
                                for (int i = 10 + LoadMoreScrollListener3.this.controller.app.followNovelSelection.length(), j = LoadMoreScrollListener3.this.controller.app.followNovelSelection.length(); j < i; j++) {
                                    LoadMoreScrollListener3.this.controller.app.followNovelSelection.put(LoadMoreScrollListener3.this.controller.app.followNovelList.getJSONObject(j));
                                }
                                LoadMoreScrollListener3.this.controller.adapter.loadState = 998;
                                LoadMoreScrollListener3.this.controller.adapter.notifyDataSetChanged();
                                LoadMoreScrollListener3.this.controller.refreshLayout.setRefreshing(false);
                                LoadMoreScrollListener3.this.controller.adapter.loadBooks(Boolean.valueOf(true));
                            } else if (LoadMoreScrollListener3.this.controller.app.followNovelList.length() - LoadMoreScrollListener3.this.controller.app.followNovelSelection.length() < 10 && LoadMoreScrollListener3.this.controller.app.followNovelList.length() != LoadMoreScrollListener3.this.controller.app.followNovelSelection.length()) {
                                for (int l = LoadMoreScrollListener3.this.controller.app.followNovelSelection.length(); l < LoadMoreScrollListener3.this.controller.app.followNovelList.length(); l++) {
                                    LoadMoreScrollListener3.this.controller.app.followNovelSelection.put(LoadMoreScrollListener3.this.controller.app.followNovelList.getJSONObject(l));
                                }
                                LoadMoreScrollListener3.this.controller.adapter.loadState = 998;
                                LoadMoreScrollListener3.this.controller.adapter.notifyDataSetChanged();
                                LoadMoreScrollListener3.this.controller.refreshLayout.setRefreshing(false);
                                LoadMoreScrollListener3.this.controller.adapter.loadBooks(Boolean.valueOf(true));
                            } else {
                                LoadMoreScrollListener3.this.controller.adapter.loadState = 996;
                                LoadMoreScrollListener3.this.controller.adapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // hasMore is restored on every path, including after a JSONException, so
                        // the next idle event can load again.
                        LoadMoreScrollListener3.this.controller.hasMore = true;
                    }
                }, 300L);
            }
        }
    }

    @Override
    public final void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // This runs on each scroll step, so page is up to date by the time the idle state arrives.
        this.controller.page = this.layoutManager.findLastVisibleItemPosition();
        Log.d("MsgFollowMgmtBook", "20171222 lastVisibleItem : " + this.controller.page);
    }
}
