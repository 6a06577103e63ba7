/*
 * Handles a reply for BookDetailFragment. On status 200 it saves the JSON in app.writerJson and
 * calls BookDetailFragment.loadBookDetail with the book id from app.bookInfo. A null reply, a
 * non-200 status or any exception each show a toast instead.
 */
package app.ui;

import android.content.Context;
import android.widget.Toast;

import org.json.JSONObject;

import app.net.OkHttpTask;

public final class ResponseCallback implements OkHttpTask.ResultCallback {
    @Override
    public final void onResult(String response) {
        try {
            if (response != null) {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.get("status").toString().equals("200")) {
                    // Saved before the id is read, so writerJson is already replaced even if
                    // getString below throws.
                    this.host.app.writerJson = jsonObject;
                    // The id comes from app.bookInfo, not from this response.
                    BookDetailFragment.loadBookDetail(this.host, this.context, "" + this.host.app.bookInfo.getString("id"));
                    return;
                }
                Toast.makeText(this.context, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(this.context, "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            // A malformed body or a missing status/id field is printed and reported to the user.
            e.printStackTrace();
            Toast.makeText(this.context, "Something Went Wrong", Toast.LENGTH_SHORT).show();
        }
    }

    public ResponseCallback(BookDetailFragment host, Context context) {
        this.host = host;
        this.context = context;
    }

    public final BookDetailFragment host;

    public final Context context;
}
