/*
 * Scroll listener that pages more messages into a MessageDynamicFragment list. onScrolled keeps
 * fragment.page at the last visible position. When scrolling settles on the final row,
 * onScrollStateChanged clears fragment.hasMore and sets load state 998. After 300 ms it copies up
 * to ten more entries from app.resultList into app.previewList and reparses, or sets state 996
 * when nothing is left. hasMore is set back to true when that delayed step ends.
 */
package app.ui;

import android.os.Handler;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONException;

/**
 * 列表捲動：載入更多資料監聽
 */
public final class ScrollListener extends RecyclerView.OnScrollListener {
    public final MessageDynamicFragment fragment;
    public final LinearLayoutManager layoutManager;
    public ScrollListener(MessageDynamicFragment fragment, LinearLayoutManager layoutManager) {
        this.fragment = fragment;
        this.layoutManager = layoutManager;
    }
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (fragment.hasMore) {
            if (fragment.adapter.loadState != 996) {
                //滾動到最底部：當畫面停止時，且在最下方顯示的index等於count-1時，則延遲載入下一批資料
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (fragment.page + 1) == fragment.adapter.getItemCount()) {
                    //監聽到移動準備載入
                    Log.d("search", "監聽到移動準備載入");
                    // Clearing hasMore first blocks further triggers until the delayed runnable
                    // finishes.
                    fragment.hasMore = false;
                    fragment.adapter.setLoadState(998);
                    // new Handler() binds to the looper of the calling thread, which is the main
                    // thread for RecyclerView scroll callbacks, so the runnable can update views.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Moves at most 10 messages from app.resultList to app.previewList.
                                // With 35 full and 20 loaded, 10 are added; the next time 5 are
                                // added; after that the lengths match and the state becomes 996.
                                if ((fragment.app.resultList.length() - fragment.app.previewList.length()) >= 10) {
                                    // result is fixed from the starting length, because
                                    // previewList.length() grows with each put.
                                    for (int i = fragment.app.previewList.length(), result = fragment.app.previewList.length() + 10; i < result; i++) {
                                        fragment.app.previewList.put(fragment.app.resultList.getJSONObject(i));
                                    }
                                    fragment.refreshLayout.setRefreshing(false);
                                    fragment.adapter.parseMessages(true);
                                } else if (((fragment.app.resultList.length() - fragment.app.previewList.length()) < 10) && fragment.app.resultList.length() != fragment.app.previewList.length()) {
                                    for (int i = fragment.app.previewList.length(); i < fragment.app.resultList.length(); i++) {
                                        fragment.app.previewList.put(fragment.app.resultList.getJSONObject(i));
                                    }
                                    fragment.refreshLayout.setRefreshing(false);
                                    fragment.adapter.parseMessages(true);
                                } else {
                                    fragment.adapter.setLoadState(996);
                                }
                            } catch (JSONException e) {
                                //JSON資料解析錯誤
                                e.printStackTrace();
                            }
                            // Runs after every branch, including a JSONException, so scrolling can
                            // trigger again; once state 996 is set, the loadState check above
                            // stops further loads.
                            fragment.hasMore = true;
                        }
                    }, 300);
                }
            }
        }
    }
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        //RecyclerView 滾動的狀態
        //dx和dy表示水平和垂直方向上的偏移量，單位是像素
        //獲取目前在最後面的項目：Index
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        // Holds the last visible adapter position, or RecyclerView.NO_POSITION (-1) when nothing
        // is visible.
        fragment.page = lastVisibleItemPosition;
    }
}
