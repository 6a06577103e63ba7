/*
 * Pages a tag list as the user scrolls. onScrolled records the last visible position; when
 * scrolling stops on the final item, onScrollStateChanged copies up to ten more entries from
 * allTags into loadedTags. defaultFlag acts as a lock: it is cleared during a load and set again
 * 200 ms later, so idle events inside that window do not load again.
 */
package app.ui;

import android.os.Handler;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONException;

public final class ScrollLoadListener extends RecyclerView.OnScrollListener {
    public final LinearLayoutManager layoutManager;
    public final StickyNoteTagFragment owner;

    public ScrollLoadListener(StickyNoteTagFragment owner, LinearLayoutManager layoutManager) {
        this.owner = owner;
        this.layoutManager = layoutManager;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        StickyNoteTagFragment stickyNoteTagF = this.owner;
        // A load runs only when unlocked, loadState is not 996, scrolling is idle (state 0), and
        // the last visible item is the last one, for example position 19 of 20 items.
        if (stickyNoteTagF.defaultFlag && stickyNoteTagF.adapter.loadState != 996 && newState == 0 && stickyNoteTagF.lastVisiblePosition + 1 == stickyNoteTagF.adapter.getItemCount()) {
            Log.d("search", "監聽到移動準備載入");
            stickyNoteTagF.defaultFlag = Boolean.valueOf(false);
            stickyNoteTagF.adapter.loadState = 998;
            stickyNoteTagF.adapter.notifyDataSetChanged();
            try {
                // With 35 tags and 20 loaded, indices 20 to 29 are copied. With 30 loaded, the
                // next branch copies 30 to 34. With all 35 loaded, loadState becomes 996, which
                // blocks later loads.
                if (stickyNoteTagF.app.allTags.length() - stickyNoteTagF.app.loadedTags.length() >= 10) {
                    // Load the next page of ten items
                    int end = stickyNoteTagF.app.loadedTags.length() + 10;
                    for (int index = stickyNoteTagF.app.loadedTags.length(); index < end; index++) {
                        stickyNoteTagF.app.loadedTags.put(stickyNoteTagF.app.allTags.getJSONObject(index));
                    }
                    stickyNoteTagF.refreshLayout.setRefreshing(false);
                    stickyNoteTagF.adapter.loadTags(Boolean.TRUE);
                } else if (stickyNoteTagF.app.allTags.length() - stickyNoteTagF.app.loadedTags.length() < 10 && stickyNoteTagF.app.allTags.length() != stickyNoteTagF.app.loadedTags.length()) {
                    for (int index3 = stickyNoteTagF.app.loadedTags.length(); index3 < stickyNoteTagF.app.allTags.length(); index3++) {
                        stickyNoteTagF.app.loadedTags.put(stickyNoteTagF.app.allTags.getJSONObject(index3));
                    }
                    stickyNoteTagF.refreshLayout.setRefreshing(false);
                    stickyNoteTagF.adapter.loadTags(Boolean.TRUE);
                } else {
                    stickyNoteTagF.adapter.loadState = 996;
                    stickyNoteTagF.adapter.notifyDataSetChanged();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The lock is released 200 ms later even if a JSONException interrupted the copy.
            new Handler().postDelayed(new Runnable() {
                @Override
                public final void run() {
                    ScrollLoadListener.this.owner.defaultFlag = Boolean.valueOf(true);
                }
            }, 200);
        }
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // This runs on every scroll so the idle check compares against the latest position.
        this.owner.lastVisiblePosition = this.layoutManager.findLastVisibleItemPosition();
    }
}
