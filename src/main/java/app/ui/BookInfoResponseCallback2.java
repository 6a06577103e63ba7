/*
 * Handles the reply to the score request for the book held in app.bookInfo. A null reply shows a
 * network toast on the owner's activity. A status of 200 saves the reply and picks the next
 * request from the book's type. Any other status shows a generic error toast. Parse errors or
 * missing keys are only printed, so no follow-up request starts.
 */
package app.ui;

import android.content.Context;
import android.widget.Toast;

import app.net.OkHttpTask;

import com.galmebex.ccstore.app.App;

import org.json.JSONObject;

/**
 * Stores the score reply, then starts the forum request or the writer's account request.
 */
public final class BookInfoResponseCallback2 implements OkHttpTask.ResultCallback {
    public final BookCaseCloudSync owner;
    public final Context context;

    public BookInfoResponseCallback2(BookCaseCloudSync owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override public void onResult(String response) {
        try {
            if (response == null) {
                Toast.makeText(owner.activity, "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
                return;
            }//if (response == null) {

            JSONObject jb = new JSONObject(response);

            // Reading through get().toString() accepts the status sent as a number or as a string,
            // so both 200 and "200" match.
            String status = jb.get("status").toString();
            if (status.equals("200")) {
                App dApp = owner.app;
                dApp.scoreJson = jb;
                // The writer data is cleared whenever a new score is saved.
                dApp.writerJson = null;
                boolean isTopic = dApp.bookInfo.get("contenttype").toString().equals("4");
                final Context context1 = context;
                    // For example, contenttype "4", or any book with an empty writer_account, goes
                    // to the forum request with the book's id. Any other book requests its
                    // writer's account.
                    if (isTopic || dApp.bookInfo.get("writer_account").toString().equals("")) {
                        BookCaseCloudSync.requestForum(owner, context1, "" + dApp.bookInfo.getString("id"));
                    }
                    else { BookCaseCloudSync.requestAccountData(owner, context1, dApp.bookInfo.get("writer_account").toString()); }

            }
            else { Toast.makeText(owner.activity, "Something Went Wrong", Toast.LENGTH_SHORT).show(); }
        }
        catch (Exception e) { e.printStackTrace(); }
    }
}
