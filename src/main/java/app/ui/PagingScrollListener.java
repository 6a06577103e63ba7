/*
 * Shares state with RoleEditCategoryFragment and EditCategoryAdapter. onScrolled keeps
 * owner.counter at the last visible row, and onScrollStateChanged uses it with owner.enabled and
 * adapter.loadState to decide whether to append. The enabled flag is cleared while items are moved
 * and set back 200 ms later through a Handler on the current thread's Looper, so quick repeated
 * idle events do not load twice.
 */
package app.ui;

import android.os.Handler;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galmebex.ccstore.app.App;

import org.json.JSONException;

/**
 * Loads the next page of category items when the list comes to rest on its last row. Items are
 * copied from app.loadedGroups into app.groupList, ten at a time.
 */
public final class PagingScrollListener extends RecyclerView.OnScrollListener {
    public final RoleEditCategoryFragment owner;
    public final LinearLayoutManager layoutManager;

    public PagingScrollListener(RoleEditCategoryFragment owner, LinearLayoutManager layoutManager) {
        this.owner = owner;
        this.layoutManager = layoutManager;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int state) {
        super.onScrollStateChanged(recyclerView, state);

        if (!owner.enabled) return;
        EditCategoryAdapter adapter = owner.adapter;
        // 996: every item has already been shown
        if (adapter.loadState == 996) return;

        if (state != 0) return;  // 如果動態ListView狀態有改變 return. 代表有在繼續滑動
        // Loading starts only when the last visible row is the adapter's final item; with 20
        // items, counter must be 19.
        if (owner.counter + 1 != adapter.getItemCount()) return;

        Log.d("search", "監聽到移動準備載入");
        owner.enabled = false; // blocking
        adapter.loadState = 998; // 正在讀取...
        adapter.notifyDataSetChanged();

        try {
            // Worked case: with 25 loaded and 10 shown, 15 remain, so items 10 to 19 are copied.
            // The next time 5 remain, and the second branch copies items 20 to 24. Once the counts
            // match, loadState becomes 996 and loading stops.
            if (owner.app.loadedGroups.length() - owner.app.groupList.length() >= 10) {
                // move the next ten items into the shown list
                int end = owner.app.groupList.length() + 10;
                for (int index = owner.app.groupList.length(); index < end; index++) {
                    App app = owner.app;
                    app.groupList.put(app.loadedGroups.getJSONObject(index));
                }
                owner.refreshLayout.setRefreshing(false);
                owner.adapter.refreshGroups(Boolean.TRUE, Boolean.FALSE, 0);
            } else if (owner.app.loadedGroups.length() - owner.app.groupList.length() < 10
                    && owner.app.loadedGroups.length() != owner.app.groupList.length()) {
                // move the remaining items into the shown list
                for (int index = owner.app.groupList.length(); index < owner.app.loadedGroups.length(); index++) {
                    App app = owner.app;
                    app.groupList.put(app.loadedGroups.getJSONObject(index));
                }
                owner.refreshLayout.setRefreshing(false);
                owner.adapter.refreshGroups(Boolean.TRUE, Boolean.FALSE, 0);
            } else {
                EditCategoryAdapter lastAdapter = owner.adapter;
                lastAdapter.loadState = 996;
                lastAdapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                owner.enabled = true; // unblocking - 重置
            }
        }, 200L);
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
        owner.counter = lastVisiblePosition;
    }
}
