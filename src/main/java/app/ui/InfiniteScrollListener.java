/*
 * Pages a RoleEditFragment list in steps of ten: onScrolled stores the last visible position in
 * host.page, and when scrolling settles on the last item onScrollStateChanged copies further
 * entries from app.allResults into app.shownResults and refreshes the adapter. host.loading stays
 * false while a page is added and returns to true 200 ms later; adapter.loadState 996 marks that
 * nothing remains.
 */
package app.ui;

import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONException;

/**
 * 繼承隨著列表滑動顯示過程的監聽者
 */
public final class InfiniteScrollListener extends RecyclerView.OnScrollListener {

    /// 相關框架的宿主
    public final RoleEditFragment host;

    /**
     * 列表的佈局管理者
     */
    public final LinearLayoutManager layoutManager;

    /**
     * 配置此類別框架的參數
     *
     * @param host 相關框架的宿主
     * @param layoutManager 列表的佈局管理者
     */
    public InfiniteScrollListener(final RoleEditFragment host, final LinearLayoutManager layoutManager) {
        this.host = host;
        this.layoutManager = layoutManager;
    }

    /**
     * 監聽到滑動過程狀態設置
     *
     * @param recyclerView 列表
     * @param newState 滑動狀態：SCROLL_STATE_IDLE 停止滑動、SCROLL_STATE_DRAGGING 拖曳中、SCROLL_STATE_SETTLING 自動滾動中
     */
    @Override
    public final void onScrollStateChanged(@NonNull final RecyclerView recyclerView, final int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        // 允許載入且尚未載入完全部資料時才繼續
        if (!host.loading || host.adapter.loadState == 996) return;

        // 當滑動停止(newState == 0)且最後一個可見 item 的位置等於 Item 的總數 -1（索引從 0 開始）時載入更多
        if (newState == 0 && host.page + 1 == host.adapter.getItemCount()) {
            // Reached only when scrolling has stopped and host.page, the last visible index, is
            // the final item. Example: with 20 items, page must be 19.
            Log.d("search", "監聽到移動準備載入");

            // 載入中，暫停再次載入
            host.loading = false;

            // 最後一項：顯示讀取中
            host.adapter.loadState = 998;
            // The loading footer state is drawn before the copy below runs.
            host.adapter.notifyDataSetChanged();

            try {

                // 延伸 10 筆數據
                if (host.app.allResults.length() - host.app.shownResults.length() >= 10) {

                    // Example: 35 results with 20 shown copies indices 20 to 29; the next load
                    // finds 5 left and takes 30 to 34 in the branch below; after that the counts
                    // match and loadState becomes 996.
                    for (int i = host.app.shownResults.length(), end = i + 10; i < end; i++) {

                        host.app.shownResults.put(host.app.allResults.getJSONObject(i));
                    }

                    // 表示已經刷新完成
                    host.refreshLayout.setRefreshing(false);

                    // 刷新列表，表示已經抓到資料
                    host.adapter.refreshRelations(true);

                }
                // 最後 < 10 筆資料
                else if (host.app.allResults.length() - host.app.shownResults.length() < 10 && host.app.allResults.length() != host.app.shownResults.length()) {

                    for (int i = host.app.shownResults.length(), end = host.app.allResults.length(); i < end; i++) {

                        host.app.shownResults.put(host.app.allResults.getJSONObject(i));
                    }

                    // 表示已經刷新完成
                    host.refreshLayout.setRefreshing(false);

                    // 刷新列表，表示已經抓到資料
                    host.adapter.refreshRelations(true);


                } else {

                    // 已無更多資料
                    // 最後一項：停顯示轉轉圈圈
                    host.adapter.loadState = 996;
                    // 996 is never cleared in this class, so later stops return at the top without
                    // loading.
                    host.adapter.notifyDataSetChanged();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Handler() binds to the current thread's looper, the UI thread for scroll callbacks;
            // the 200 ms delay keeps quick consecutive stops from loading again.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    // 允許再次加載
                    host.loading = true;
                }
            }, 200);
        }
    }

    /**
     * 當滑動時，取得目前滑動位置
     *
     * @param recyclerView 列表
     * @param dx 水平滑動距離
     * @param dy 垂直滑動距離
     */
    @Override
    public final void onScrolled(@NonNull final RecyclerView recyclerView, final int dx, final int dy) {
        super.onScrolled(recyclerView, dx, dy);

        int lastPosition = layoutManager.findLastVisibleItemPosition();
        // -1 when no item is visible; then host.page + 1 is 0, which matches only an empty
        // adapter.
        host.page = lastPosition;
    }
}
