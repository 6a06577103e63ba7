/*
 * Handles the server reply to a follow-management action on one author row of a
 * FollowAuthorAdapter. A null reply or a non-200 status shows a toast and stops. Action "2"
 * removes the row from both followed-writer lists and refreshes the authors. Actions "3" and "4"
 * set the row's notify flag to "Y" or "N" and swap the writerNotify image. Each of the three sends
 * an analytics event and logs a Firebase event carrying the writer's nickname. Every status-200
 * reply ends by reloading the message list.
 */
package app.ui;

import android.app.Activity;
import android.widget.Toast;

import com.galmebex.ccstore.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import app.model.AnalyticsTracker;
import app.net.OkHttpTask;

public final class FollowResponseCallback2 implements OkHttpTask.ResultCallback {
    @Override
    public final void onResult(String response) {
        String action = this.action;
        FollowAuthorAdapter messageFollowAdapter2 = this.owner;
        try {
            // A null response shows a toast and returns without touching any list or flag.
            if (response == null) {
                Toast.makeText(messageFollowAdapter2.activity, "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
                return;
            }
            JSONObject jsonObject = new JSONObject(response);
            if (!jsonObject.get("status").toString().equals("200")) {
                Toast.makeText(messageFollowAdapter2.activity, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                return;
            }
            Activity activity = messageFollowAdapter2.activity;
            // action is compared with equals, so a null action throws and is caught below. Any
            // value other than "2", "3" or "4" skips all branches and still reaches
            // loadMessageList.
            if (action.equals("2")) {
                // Unfollow the author
                messageFollowAdapter2.app.followWriterList.remove(this.position);
                // position is an int, so remove drops the entry at that index. followWriterList
                // and followWriterSelection are indexed the same way and stay aligned.
                // writerNicknames is an array and is not changed here, so the nickname read below
                // is still the removed writer's.
                messageFollowAdapter2.app.followWriterSelection.remove(this.position);
                AnalyticsTracker.sendEvent(activity, "訊息", "作者關注管理 - 取消關注", messageFollowAdapter2.writerNicknames[this.position], "訊息/動態消息/關注管理/作者");
                // eventKeys and eventValues are parallel lists: the key item_name pairs with the
                // writer nickname at the same index.
                List<String> eventKeys = new ArrayList<>();
                List<String> eventValues = new ArrayList<>();
                eventKeys.add("item_name");
                eventValues.add(messageFollowAdapter2.writerNicknames[this.position]);
                ((MainActivity) activity).logFirebaseEvent("author_unfollow", eventKeys, eventValues);
                // Only the unfollow branch calls updateAuthors, because only it changes the list
                // contents.
                messageFollowAdapter2.updateAuthors(Boolean.TRUE);
            } else if (action.equals("3")) {
                // Stop receiving messages from the author
                messageFollowAdapter2.notifyFlags[this.position] = "Y";
                // The icon changes directly through the holder captured when the request was made,
                // without notifying the adapter.
                this.holder.writerNotify.setImageResource(2131231077);
                AnalyticsTracker.sendEvent(activity, "訊息", "作者關注管理 - 不接收作者訊息", messageFollowAdapter2.writerNicknames[this.position], "訊息/動態消息/關注管理/作者");
                List<String> eventKeys = new ArrayList<>();
                List<String> eventValues = new ArrayList<>();
                eventKeys.add("item_name");
                eventValues.add(messageFollowAdapter2.writerNicknames[this.position]);
                ((MainActivity) activity).logFirebaseEvent("message_author_no_receive", eventKeys, eventValues);
            } else if (action.equals("4")) {
                // Receive messages from the author again
                messageFollowAdapter2.notifyFlags[this.position] = "N";
                // Mirrors the "3" branch with the opposite flag value and image.
                this.holder.writerNotify.setImageResource(2131231078);
                AnalyticsTracker.sendEvent(activity, "訊息", "作者關注管理 - 接收作者訊息", messageFollowAdapter2.writerNicknames[this.position], "訊息/動態消息/關注管理/作者");
                List<String> eventKeys = new ArrayList<>();
                List<String> eventValues = new ArrayList<>();
                eventKeys.add("item_name");
                eventValues.add(messageFollowAdapter2.writerNicknames[this.position]);
                ((MainActivity) activity).logFirebaseEvent("message_author_receive", eventKeys, eventValues);
            }
            // Reached for every status-200 reply, including an unrecognised action.
            FollowAuthorAdapter.loadMessageList(messageFollowAdapter2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * position indexes followWriterList, followWriterSelection, writerNicknames and notifyFlags.
     * holder is the row whose icon the "3" and "4" replies update.
     */
    public FollowResponseCallback2(FollowAuthorAdapter messageFollowAdapter, String action, int position, FollowAuthorAdapter.LeftViewHolder holder) {
        this.owner = messageFollowAdapter;
        this.action = action;
        this.position = position;
        this.holder = holder;
    }

    public final String action;
    public final int position;
    public final FollowAuthorAdapter.LeftViewHolder holder;
    public final FollowAuthorAdapter owner;
}
