/*
 * Handles the message-list response for a MessageDynamicAdapter. With status "200" it stores the
 * "list" array in owner.app.shelfList, then calls MessageDynamicAdapter.postScore with the app's
 * bookId, so postScore runs only after the list is stored. Other statuses and a null body show
 * toasts on App.currentActivity, while parse errors, including a missing "list", are only printed.
 */
package app.ui;

import com.galmebex.ccstore.app.App;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import app.net.OkHttpTask;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MessageListCallback4 implements OkHttpTask.ResultCallback {
    public final MessageDynamicAdapter owner;
    public final Context context;

    public MessageListCallback4(MessageDynamicAdapter owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public final void onResult(String content) {
        MessageDynamicAdapter owner = this.owner;
        try {
            if (content != null) {
                // The raw body is logged before parsing, so it shows up even when parsing later
                // fails.
                Log.d("MessageDynamicAdapter", "content : " + content);

                final JSONObject object = new JSONObject(content);
                final String status = object.get("status").toString();

                if (status.equals("200")) {
                    // 留言列表存入 App | keep the message list in the app
                    final JSONArray array = object.getJSONArray("list");
                    owner.app.shelfList = array;
                    MessageDynamicAdapter.postScore(owner, context, owner.app.bookId);
                } else
                    Toast.makeText(App.currentActivity, "Something Went Wrong", Toast.LENGTH_SHORT).show();

            } else
                Toast.makeText(App.currentActivity, "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
