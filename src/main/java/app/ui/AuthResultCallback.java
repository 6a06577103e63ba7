/*
 * Handles a JSON reply to an OkHttpTask request. A null result or a status other than "200" only
 * shows a toast. On "200" it stores the reply as app.scoreJson, clears app.writerJson and then
 * opens either the writer view or the book detail, chosen from app.bookInfo. Any exception is
 * printed and swallowed.
 */
package app.ui;

import android.content.Context;
import android.widget.Toast;

import app.net.OkHttpTask;

import org.json.JSONObject;

public final class AuthResultCallback implements OkHttpTask.ResultCallback {
    public final BookDetailFragment helper;
    public final Context context;

    public AuthResultCallback(BookDetailFragment helper, Context context) {
        this.helper = helper;
        this.context = context;
    }

    @Override
    public void onResult(String result) {
        BookDetailFragment h = helper;
        Context c = context;
        try {
            if (result == null) {
                Toast.makeText(c, "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
                return;
            }
            // Malformed JSON or a missing status key throws into the catch, so no toast and no
            // navigation happen.
            JSONObject obj = new JSONObject(result);
            if (!obj.get("status").toString().equals("200")) {
                Toast.makeText(c, "Something Went Wrong", Toast.LENGTH_SHORT).show();
            } else {
                h.app.scoreJson = obj;
                h.app.writerJson = null;
                // A missing contenttype or writer_account key in bookInfo also throws here, after
                // scoreJson has already been replaced.
                boolean isTopic = h.app.bookInfo.get("contenttype").toString().equals("4");
                // Topics (contenttype "4") always open the book page. Other types open the writer
                // only when writer_account is non-empty.
                if (!isTopic && !h.app.bookInfo.get("writer_account").toString().equals("")) {
                    BookDetailFragment.showWriter(c, h, h.app.bookInfo.get("writer_account").toString());
                } else {
                    // The id is turned into a string whatever its JSON type before loadBookDetail
                    // gets it.
                    BookDetailFragment.loadBookDetail(h, c, "" + h.app.bookInfo.getString("id"));
                }
            }
        } catch (Exception e) { e.printStackTrace(); }
    }
}
