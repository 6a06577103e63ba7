/*
 * Pages author messages into view as a NestedScrollView reaches its bottom. Each time the bottom
 * is reached while the holder's loaded flag is set and the adapter is not at state 996, it clears
 * the flag and moves up to ten more records from app.messages into app.authorMessages. It then has
 * the adapter re-parse them, or marks the adapter finished with 996 when none remain. A
 * ResetFlagRunnable3 is posted 200 ms later.
 */
package app.ui;

import android.os.Handler;
import android.util.Log;

import androidx.core.widget.NestedScrollView;

import org.json.JSONException;

public final class LoadMoreScrollListener2 implements NestedScrollView.OnScrollChangeListener {
    public final BookInfoAuthorMessageFragment holder;

    public LoadMoreScrollListener2(BookInfoAuthorMessageFragment holder) {
        this.holder = holder;
    }

    @Override
    public final void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // The bottom is where the offset equals content height minus viewport height: with a child
        // 2000 px tall in an 800 px view, the bottom is at scrollY 1200.
        if (scrollY == ((v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()))) {
            /* 代表滑動到底部 */
            Log.d("BookInfAuthDataMsgPager", "20171222 到底了 ");
            if (holder.loaded && holder.adapter.loadState != 996) {
                Log.d("search", "監聽到移動準備載入");
                // Clearing the flag ignores further bottom events until the posted runnable runs.
                holder.loaded = Boolean.FALSE;
                holder.adapter.loadState = 998;
                holder.adapter.notifyDataSetChanged();
                try {
                    // With 35 messages and 20 shown, this branch copies indices 20 to 29; on the
                    // next pass 5 remain, so the branch below copies 30 to 34.
                    if ((holder.app.messages.length() - holder.app.authorMessages.length()) >= 10) {
                        int end = holder.app.authorMessages.length() + 10;
                        for (int i = holder.app.authorMessages.length(); i < end; i++) {
                            holder.app.authorMessages.put(holder.app.messages.getJSONObject(i));
                        }

                        holder.refreshLayout.setRefreshing(false);
                        holder.adapter.parseMessages(Boolean.TRUE);
                    } else if (((holder.app.messages.length() - holder.app.authorMessages.length()) < 10) && (holder.app.messages.length() != holder.app.authorMessages.length())) {
                        int end = holder.app.messages.length();
                        for (int i = holder.app.authorMessages.length(); i < end; i++) {
                            holder.app.authorMessages.put(holder.app.messages.getJSONObject(i));
                        }

                        holder.refreshLayout.setRefreshing(false);
                        holder.adapter.parseMessages(Boolean.TRUE);
                    } else {
                        /*改全數資料載入完畢*/
                        holder.adapter.loadState = 996;
                        holder.adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                new Handler().postDelayed(new ResetFlagRunnable3(this), 200);
            }
        }
    }
}
