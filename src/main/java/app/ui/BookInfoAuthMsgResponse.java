/*
 * Handles the reply to an author-message request for a MessageAdapter. A null result shows a
 * connection toast and stops there. Status 200 stores the parsed object in app.authorMessageData
 * before the shelf loads, so the shelf load sees the new data. Any other status shows an error
 * toast.
 */
package app.ui;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import app.net.OkHttpTask;

import org.json.JSONObject;

public final class BookInfoAuthMsgResponse implements OkHttpTask.ResultCallback {
    public final MessageAdapter holder;
    public final Context context;

    public BookInfoAuthMsgResponse(MessageAdapter holder, Context context) {
        this.holder = holder;
        this.context = context;
    }

    @Override
    public final void onResult(String jsonResult) {
        MessageAdapter owner = holder;
        try {
            if (jsonResult == null) {
                Toast.makeText(owner.activity, "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
                return;
            }
            JSONObject jo = new JSONObject(jsonResult);
            if (jo.get("status").toString().equals("200")) {
                Log.d("BookInfoAuthMsgPgAdpt", "content : " + jsonResult);
                owner.app.authorMessageData = jo;
                MessageAdapter.loadMyShelf(owner, context);
            } else {
                Toast.makeText(owner.activity, "Something Went Wrong", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
