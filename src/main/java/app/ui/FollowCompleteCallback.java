/*
 * Handles the server's reply to a follow-setting request made by MessageFollowAdapter. Action
 * codes "5" and "6" set a row's cancel flag to "Y" or "N" and restyle its follow button. Codes "7"
 * and "8" do the same for the writer-message flag and the notify icon. After a successful change
 * it does one of two things. If "5" succeeded while author messages were still on, it chains a "7"
 * request for the same row. Otherwise it reloads the message list through requestMessages. A null
 * body or a non-"200" status shows a toast and changes nothing.
 */
package app.ui;

import android.content.Context;
import android.widget.Toast;

import app.model.AnalyticsTracker;
import app.net.OkHttpTask;

import com.galmebex.ccstore.MainActivity;
import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Applies a follow-setting change after the server confirms it. The change is written to the row's
 * views, to both followNovelList and followNovelSelection at the same position, and to analytics.
 */
public final class FollowCompleteCallback implements OkHttpTask.ResultCallback {

    /**
     * The adapter that owns the per-row flag arrays, the titles, app and activity that this
     * callback updates.
     */
    private final MessageFollowAdapter manager;
    /**
     * The action code sent with the request. It selects which branch below runs.
     */
    private final String action;
    /**
     * The row index used for the adapter arrays and for both follow lists.
     */
    private final int position;
    private final MessageFollowAdapter.BookHolder viewHolder;
    /**
     * Used only when a follow-up "7" request is chained.
     */
    private final String bookId;

    public FollowCompleteCallback(int position, MessageFollowAdapter.BookHolder vh, MessageFollowAdapter manager, String action, String bookId) {
        this.manager = manager;
        this.action = action;
        this.position = position;
        this.viewHolder = vh;
        this.bookId = bookId;
    }

    @Override
    public void onResult(String content) {
        String targetAction = action;
        MessageFollowAdapter self = manager;
        try {
            if (content == null) {
                Toast.makeText(self.activity, "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
                return;
            }
            JSONObject jsonObject = new JSONObject(content);
            if (!jsonObject.get("status").toString().equals("200")) {
                Toast.makeText(self.activity, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                return;
            }
            // An action code outside "5" to "8" changes no state but still reaches requestMessages
            // below.
            boolean isUnfollowAction = targetAction.equals("5");
            MessageFollowAdapter.BookHolder holder = viewHolder;
            final int pos = position;
            if (isUnfollowAction) {
                App app = self.app;
                Context context = self.activity;
                // pos must be valid for cancelFlags, titles and both follow lists. An exception is only
                // printed below, so any changes made before it stay in place.
                self.cancelFlags[pos] = "Y";
                // With notifications off, the button shows the follow label in white on orange.
                // The "6" branch restores the followed look with black on white.
                holder.followButton.setText("關注");
                holder.followButton.setTextColor(context.getResources().getColor(R.color.white));
                holder.followButton.setBackgroundResource(R.drawable.rectangle_color_line_background_orange);
                // followNovelList and followNovelSelection are both updated, so they report the same state.
                app.followNovelList.getJSONObject(pos).put("is_cancel", "Y");
                app.followNovelSelection.getJSONObject(pos).put("is_cancel", "Y");
                AnalyticsTracker.sendEvent(context, "訊息", "作品關注管理 - 關閉通知", self.titles[pos], "訊息/動態消息/關注管理/作品");
                ArrayList<String> names = new ArrayList<>();
                ArrayList<String> ids = new ArrayList<>();
                names.add("item_name");
                ids.add(self.titles[pos]);
                ((MainActivity) context).logFirebaseEvent("message_works_unfollow", names, ids);
            } else if (targetAction.equals("6")) {
                App app = self.app;
                Context context = self.activity;
                self.cancelFlags[pos] = "N";
                holder.followButton.setText("關注中");
                holder.followButton.setTextColor(context.getResources().getColor(R.color.black));
                holder.followButton.setBackgroundResource(R.drawable.rectangle_color_line_background_white);
                app.followNovelList.getJSONObject(pos).put("is_cancel", "N");
                app.followNovelSelection.getJSONObject(pos).put("is_cancel", "N");
                AnalyticsTracker.sendEvent(context, "訊息", "作品關注管理 - 開啟通知", self.titles[pos], "訊息/動態消息/關注管理/作品");
                ArrayList<String> names = new ArrayList<>();
                ArrayList<String> ids = new ArrayList<>();
                names.add("item_name");
                ids.add(self.titles[pos]);
                ((MainActivity) context).logFirebaseEvent("message_works_follow", names, ids);
            } else if (targetAction.equals("7")) {
                Context context = self.activity;
                App app = self.app;
                // The writer-message branches change only the notify icon, not the follow button.
                self.writerMessageFlags[pos] = "Y";
                holder.notifyButton.setImageResource(R.drawable.no_book);
                app.followNovelList.getJSONObject(pos).put("is_cancel_writer_message", "Y");
                app.followNovelSelection.getJSONObject(pos).put("is_cancel_writer_message", "Y");
                AnalyticsTracker.sendEvent(context, "訊息", "作品關注管理 - 不接收作者訊息", self.titles[pos], "訊息/動態消息/關注管理/作品");
                ArrayList<String> names = new ArrayList<>();
                ArrayList<String> ids = new ArrayList<>();
                names.add("item_name");
                ids.add(self.titles[pos]);
                ((MainActivity) context).logFirebaseEvent("message_works_no_receive", names, ids);
            } else if (targetAction.equals("8")) {
                Context context = self.activity;
                App app = self.app;
                self.writerMessageFlags[pos] = "N";
                holder.notifyButton.setImageResource(R.drawable.ico_book);
                app.followNovelList.getJSONObject(pos).put("is_cancel_writer_message", "N");
                app.followNovelSelection.getJSONObject(pos).put("is_cancel_writer_message", "N");
                AnalyticsTracker.sendEvent(context, "訊息", "作品關注管理 - 接收作者訊息", self.titles[pos], "訊息/動態消息/關注管理/作品");
                ArrayList<String> names = new ArrayList<>();
                ArrayList<String> ids = new ArrayList<>();
                names.add("item_name");
                ids.add(self.titles[pos]);
                ((MainActivity) context).logFirebaseEvent("message_works_receive", names, ids);
            }
            // Turning notifications off also stops author messages that are still received
            if (targetAction.equals("5") && self.writerMessageFlags[pos].equals("N")) {
                // Returning here skips requestMessages for this reply. For example, action "5"
                // with writerMessageFlags[pos] equal to "N" sends "7" for the same row. With "Y",
                // the list reloads straight away.
                MessageFollowAdapter.requestFollow(pos, holder, self, "7", bookId);
                return;
            }
            // Reached after each successful action except the chained case, including unrecognised
            // codes.
            MessageFollowAdapter.requestMessages(self);
        } catch (Exception ex) {
            // Failures are only printed. No toast is shown, and state already changed stays
            // changed.
            ex.printStackTrace();
        }
    }
}
