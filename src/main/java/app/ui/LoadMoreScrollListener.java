/*
 * Pages the author's works into the list as the user scrolls. adapter.loadState holds the footer
 * state, 998 while loading and 996 once nothing is left, and pager.autoLoad keeps loads from
 * overlapping. When the scroll reaches the bottom, the listener clears autoLoad, appends up to 15
 * items, reloads the adapter, and posts FlagSetRunnable after 200 ms.
 */
package app.ui;

import android.os.Handler;
import android.util.Log;

import androidx.core.widget.NestedScrollView;

import org.json.JSONException;

/**
 * Moves author items from app.authorWorks into app.shownItems, 15 at a time, when the scroll view
 * reaches its bottom.
 */
public final class LoadMoreScrollListener implements NestedScrollView.OnScrollChangeListener {
    public final BookInfoAuthorFragment pager;

    public LoadMoreScrollListener(BookInfoAuthorFragment pager) {
        this.pager = pager;
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // The bottom is where scrollY equals the child height minus the viewport height, for
        // example 2400 - 800 = 1600. Any other position is ignored.
        if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
            Log.d("BookInfoAuthDataBkPager", "20180515 到底了 ");
            // A load starts only when autoLoad is set and the adapter is not in state 996.
            if (this.pager.autoLoad && this.pager.adapter.loadState != 996) {
                Log.d("search", "監聽到移動準備載入");
                BookInfoAuthorFragment pager2 = this.pager;
                pager2.autoLoad = false;
                pager2.adapter.loadState = 998;
                pager2.adapter.notifyDataSetChanged();
                try {
                    // count is the number of works not yet shown. For example, 40 works with 15
                    // shown leaves 25.
                    int count = pager2.app.authorWorks.length() - pager2.app.shownItems.length();
                    // With 25 left, items 15 to 29 are appended and 10 remain for the next time
                    // the bottom is reached.
                    if (count >= 15) {
                        int shownAmount = pager2.app.shownItems.length();
                        int readyAmount = shownAmount + 15;

                        for (int i2 = shownAmount; i2 < readyAmount; i2++) {
                            pager2.app.shownItems.put(pager2.app.authorWorks.getJSONObject(i2));
                        }
                        Log.d("BookInfoAuthDataBkPager", "20180515 跑完迴圈 ");
                        pager2.refreshLayout.setRefreshing(false);
                        pager2.adapter.loadData(true);
                    } else if (pager2.app.authorWorks.length() - pager2.app.shownItems.length() >= 15 || pager2.app.authorWorks.length() == pager2.app.shownItems.length()) {
                        BookSearchAdapter bookSearchAdapter = pager2.adapter;
                        bookSearchAdapter.loadState = 996;
                        bookSearchAdapter.notifyDataSetChanged();
                    } else {
                        // Appends all remaining works. For example, 40 works with 30 shown appends
                        // items 30 to 39.
                        int shownAmount2 = pager2.app.shownItems.length();
                        int readyAmount2 = pager2.app.authorWorks.length() - shownAmount2;

                        int i3 = 0;
                        for (int i4 = shownAmount2; i3 < readyAmount2; i4++) {
                            pager2.app.shownItems.put(pager2.app.authorWorks.getJSONObject(i4));
                            i3++;
                        }
                        Log.d("BookInfoAuthDataBkPager", "20180515 跑完迴圈 ");
                        pager2.refreshLayout.setRefreshing(false);
                        pager2.adapter.loadData(true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Posted after every load that started, including one that ended in a
                // JSONException.
                new Handler().postDelayed(new FlagSetRunnable(this), 200L);
            }
        }
    }
}
