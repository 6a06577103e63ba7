/*
 * Handles a reply for MessageDynamicAdapter. On status 200 it stores the whole reply as
 * app.scoreJson and clears contentDetail. It then picks the next load from app.bookInfo: content
 * type "4" or an empty writer account loads the forum for the book id, and any other writer
 * account loads that account. Other statuses and a null reply show a toast, and missing keys or
 * parse errors are only printed.
 */
package app.ui;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import app.net.OkHttpTask;

import org.json.JSONObject;

public final class ContentStatusCallback
        implements OkHttpTask.ResultCallback {
    public final MessageDynamicAdapter host;

    public final Context context;

    public ContentStatusCallback(
            MessageDynamicAdapter host, Context context) {
        this.host = host;
        this.context = context;
    }

    @Override
    public void onResult(String response) {
        MessageDynamicAdapter host = this.host;
        try {
            if (response != null) {
                JSONObject obj = new JSONObject(response);
                // The status is compared as text, so both the number 200 and the string "200"
                // pass.
                if (obj.get("status").toString().equals("200")) {
                    Log.d("MessageDynamicAdapter", "result : " + response);
                    host.app.scoreJson = obj;
                    host.app.contentDetail = null;
                    Log.d("MessageDynamicAdapter", "writer_account : " + host.app.bookInfo.get("writer_account").toString());

                    // For example, content type "1" with writer_account "abc" calls
                    // loadAccountWithId with "abc". With an empty writer_account it falls back to
                    // loadForum.
                    if (host.app.bookInfo.get("contenttype").toString().equals("4")) {
                        MessageDynamicAdapter.loadForum(host, context, "" + host.app.bookInfo.getString("id"));
                    } else {
                        if (host.app.bookInfo.get("writer_account").toString().equals("")) {
                            MessageDynamicAdapter.loadForum(host, context, "" + host.app.bookInfo.getString("id"));
                        } else {
                            MessageDynamicAdapter.loadAccountWithId(host, context, host.app.bookInfo.get("writer_account").toString());
                        }
                    }
                } else {
                    Toast.makeText(host.activity, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }
            } else {
                // A null reply is treated as a connection problem rather than as a server status.
                Toast.makeText(host.activity, "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
