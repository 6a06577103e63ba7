/*
 * Drives comment paging for the book comment fragment. onScrolled stores the highest fully visible
 * position across the staggered grid's lanes in pager.page. When scrolling stops and that position
 * plus one equals the adapter's item count, onScrollStateChanged blocks further triggers and marks
 * the adapter as loading. After 300 ms it increments the page in params, loads that page of forum
 * posts and allows triggers again. A load state of 996 prevents any load.
 */
package app.ui;

import app.navigation.KeyboardAndTextHelpers;
import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;

final class PagingScrollListener2 extends RecyclerView.OnScrollListener {
    private final BookInformationCommentFragment pager;

    PagingScrollListener2(BookInformationCommentFragment pager) {
        this.pager = pager;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        BookInformationCommentFragment informationFragment = this.pager;
        int loadState;
        if (informationFragment.enabled) {
            loadState = informationFragment.comment_adapter.loadState;
            final int STATE_NO_DATA = 996;
            // newState 0 is RecyclerView.SCROLL_STATE_IDLE, so loading starts only when scrolling
            // comes to rest.
            if (loadState != STATE_NO_DATA && newState == 0) {
                // loadState is reused to hold the next position. For example, a last fully visible
                // position of 19 gives 20, which triggers when the adapter holds 20 items.
                loadState = informationFragment.page + 1;
                int itemCount = informationFragment.comment_adapter.getItemCount();
                if (loadState == itemCount) {
                    // Cleared first, so idle events during the 300 ms delay cannot start a second
                    // load.
                    informationFragment.enabled = Boolean.FALSE;
                    int STATUS_LOADING = 998;
                    informationFragment.comment_adapter.setLoadState(STATUS_LOADING);
                    // new Handler() binds to the calling thread's looper, and scroll callbacks run
                    // on the UI thread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            final PagingScrollListener2 listener = PagingScrollListener2.this;
                            final BookInfoCommentAdapter adapter = listener.pager.comment_adapter;
                            adapter.setLoadState(998);
                            final BookInformationCommentFragment bookInformationCommentFragment = listener.pager;
                            final HashMap map = bookInformationCommentFragment.params;
                            final String pageKey = "page";
                            // params must already hold an Integer under page, or the unboxing
                            // throws. For example, page 2 becomes 3 and page 3 is requested.
                            final Integer int_val = Integer.valueOf(((Integer) listener.pager.params.get(pageKey)).intValue() + 1);
                            map.put(pageKey, int_val);
                            bookInformationCommentFragment.getContext();
                            BookInformationCommentFragment fragment2 = listener.pager;
                            String bookId = fragment2.bookId;
                            Integer page = (Integer) fragment2.params.get(pageKey);
                            BookInformationCommentFragment.loadForumPosts(bookInformationCommentFragment, KeyboardAndTextHelpers.appendToString(new StringBuilder(), bookId, ""), page);
                            // Triggers are allowed again as soon as loadForumPosts returns, not
                            // when its reply arrives.
                            listener.pager.enabled = Boolean.TRUE;
                        }
                    }, 300);
                }
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        StaggeredGridLayoutManager layoutManager =
                (StaggeredGridLayoutManager)this.pager.commentRecycler.getLayoutManager();
        // Per lane, the last completely visible position (the first one when the layout is
        // reversed).
        int[] newOffsets = layoutManager.findLastCompletelyVisibleItemPositions(null);
        int columnCount = newOffsets.length;
        // The largest value is what ends up in pager.page.
        int maxOffset = newOffsets[0];
        // Lanes reporting [17, 19] give 19, so the next load triggers when the adapter holds 20
        // items. A lane with no fully visible item reports -1.
        for (int index = 1; index < columnCount; index += 1) {
            if (newOffsets[index] > maxOffset) {
                maxOffset = newOffsets[index];
            }
        }
        this.pager.page = maxOffset;
    }
}
