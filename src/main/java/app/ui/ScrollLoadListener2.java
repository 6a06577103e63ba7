/*
 * Pages through a followed-author list already held in memory, where app.followWriterList holds
 * every entry and app.followWriterSelection the ones shown. onScrolled keeps holder.page at the
 * last visible position. When scrolling stops with the last item visible, loading is switched off,
 * loadState is set to 998, and 300 ms later up to ten more entries are copied into the selection.
 * Once none remain, loadState becomes 996 and later scroll stops return early.
 */
package app.ui;

import android.os.Handler;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONException;

public final class ScrollLoadListener2 extends RecyclerView.OnScrollListener {

    public final FollowManagementAuthorFragment holder;
    public final LinearLayoutManager layoutManager;

    public ScrollLoadListener2(FollowManagementAuthorFragment holder, LinearLayoutManager layoutManager) {
        this.holder = holder;
        this.layoutManager = layoutManager;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int stateCode) {
        super.onScrollStateChanged(recyclerView, stateCode);
        FollowManagementAuthorFragment holder = this.holder;
        if (holder.loadEnabled) {
            if (holder.adapter.loadState == 996) // 已無更多資料 | no more data to load
                return;
            // With 20 items and the last visible position 19, page + 1 == 20 matches
            // getItemCount() and a load starts. loadEnabled stays false until the delayed task
            // ends, so repeated idle events cannot start a second load.
            if (stateCode == RecyclerView.SCROLL_STATE_IDLE && holder.page + 1 == holder.adapter.getItemCount()) {
                Log.d("search", "監聽到移動準備載入");
                holder.loadEnabled = Boolean.FALSE;
                // 如果滑到最後面
                holder.adapter.loadState = 998;
                holder.adapter.notifyDataSetChanged();
                // A Handler built without a Looper uses the current thread's, the UI thread for
                // scroll callbacks, so the task below runs there.
                new Handler().postDelayed(new Runnable() {
                    public final void run() {
                        try {
                            if (holder.app.followWriterList.length() - holder.app.followWriterSelection.length() >= 10) { // 當可顯示的資料比已顯示的資料量多 10 個時，就顯示 10 個更多的資料
                                int nextLoadCount = holder.app.followWriterSelection.length() + 10;
                                for (int i = holder.app.followWriterSelection.length(); i < nextLoadCount; i++)
                                    holder.app.followWriterSelection.put(holder.app.followWriterList.getJSONObject(i));

                                holder.app.followWriterSelection = holder.app.followWriterSelection;
                                holder.refreshLayout.setRefreshing(false);
                                holder.adapter.updateAuthors(Boolean.TRUE);
                            } else if (holder.app.followWriterList.length() - holder.app.followWriterSelection.length() < 10 && holder.app.followWriterList.length() != holder.app.followWriterSelection.length()) { // 若顯示資料與可顯示資料剩餘 1 ~ 9 個，顯示剩餘的數量就好
                                for (int i = holder.app.followWriterSelection.length(); i < holder.app.followWriterList.length(); i++)
                                    holder.app.followWriterSelection.put(holder.app.followWriterList.getJSONObject(i));

                                holder.refreshLayout.setRefreshing(false);
                                holder.adapter.updateAuthors(Boolean.TRUE);
                            } else {
                                holder.adapter.loadState = 996;
                                holder.adapter.notifyDataSetChanged(); // the end of the array list
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Re-enabled even after a JSONException, so one failed load does not block
                        // later ones.
                        holder.loadEnabled = Boolean.TRUE;
                    }
                }, 300);
            }
        }
    }

    @Override public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        holder.page = layoutManager.findLastVisibleItemPosition(); // last visible item position
    }
}
