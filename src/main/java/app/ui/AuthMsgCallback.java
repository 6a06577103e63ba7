package app.ui;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.galmebex.ccstore.app.App;
import app.net.OkHttpTask;

import org.json.JSONObject;

/**
 * Stores the score reply, clears writerJson, then loads either the forum or the writer's account
 * data.
 */
public final class AuthMsgCallback implements OkHttpTask.ResultCallback {
    public final MessageAdapter owner;
    public final String bookId;
    public final Context context;

    public AuthMsgCallback(Context context, MessageAdapter owner, String bookId)
    {
        this.owner = owner;
        this.bookId = bookId;
        this.context = context;
    }

    @Override public void onResult(String result)
    {
        MessageAdapter owner = this.owner;
        try {
            if (result == null) {
                Toast.makeText(owner.activity, "請確認網路連線狀態",
                        Toast.LENGTH_SHORT).show();
                return;
            }

            Log.d("BookInfoAuthMsgPgAdpt",
                    "20180503 content " + this.bookId + " : " + result);
            JSONObject json = new JSONObject(result);
            if (!json.get("status").toString().equals("200")) {
                Toast.makeText(owner.activity,
                        "Something Went Wrong", Toast.LENGTH_SHORT).show();
                return;
            }

            Log.d("BookInfoAuthMsgPgAdpt", "20180503 content : " + result);
            App app = owner.app;
            app.scoreJson = json;
            // Any writer data from an earlier load is dropped whenever a new score arrives.
            app.writerJson = null;
            // A missing bookInfo key is caught here: scoreJson stays updated, but nothing
            // further loads.
            try {
                boolean isTopic = owner.app.bookInfo.get("contenttype").toString().equals("4");
                // Content type "4" or an empty writer_account goes to the forum by book id; all
                // other cases load the writer's account.
                if (isTopic || owner.app.bookInfo.get("writer_account").toString().equals("")) {
                    MessageAdapter.loadForum(owner, this.context, "" + owner.app.bookInfo.getString("id"));
                } else {
                    MessageAdapter.loadAccountData(this.context, owner, owner.app.bookInfo.get("writer_account").toString());
                }
            } catch (Exception e_1) {
                e_1.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
