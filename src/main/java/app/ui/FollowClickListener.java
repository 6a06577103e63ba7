/*
 * Follow-button click listener that passes the row's book id from adapter.ids to
 * MessageFollowAdapter.requestFollow. It sends mode "5" when the button reads "關注中" and mode "6"
 * otherwise.
 */
package app.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 關注作品 - 關注按鈕監聽器
 */
public final class FollowClickListener implements View.OnClickListener {
    public final int position;
    public final RecyclerView.ViewHolder holder;
    public final MessageFollowAdapter adapter;
    public FollowClickListener(int position, RecyclerView.ViewHolder holder, MessageFollowAdapter adapter) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }
    @Override
    public void onClick(View view) {
        // The button label set in onBindViewHolder serves as the follow state here. position was
        // captured at bind time and indexes the adapter's parallel arrays.
        if (((MessageFollowAdapter.BookHolder) holder).followButton.getText().equals("關注中")) {
            //如果正在關注中
            String cancelBookId = adapter.ids[position];
            MessageFollowAdapter.requestFollow(position, (MessageFollowAdapter.BookHolder) holder, adapter, "5", cancelBookId);
        } else {
            //如果已經取消關注中
            String addBookId = adapter.ids[position];
            MessageFollowAdapter.requestFollow(position, (MessageFollowAdapter.BookHolder) holder, adapter, "6", addBookId);
        }
    }
}
