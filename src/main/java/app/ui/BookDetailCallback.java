/*
 * Handles the response text of a request for a book's writer data. A 200 status stores the parsed
 * JSON on the shared App and then asks MessageAdapter to load the forum for the current book's id.
 * A null response or any other status shows a toast.
 */
package app.ui;

import android.content.Context;
import android.widget.Toast;

import org.json.JSONObject;

import app.net.OkHttpTask;

public final class BookDetailCallback implements OkHttpTask.ResultCallback {
    public final MessageAdapter fragment;
    public final Context context;
    public BookDetailCallback(MessageAdapter adapter, Context adapterContext)
    {
        fragment=adapter;
        context=adapterContext;
    }

    @Override
    public void onResult(String content) {
        try {
            if (content != null) {
                //利用JSONObject去parse json data
                JSONObject postObject = new JSONObject(content);
                // The status is compared as text, so a number 200 and the string "200" both pass.
                // Bad JSON, a missing "status" key or a bookInfo with no "id" ends in the catch,
                // which only prints the trace.
                if (postObject.get("status").toString().equals("200")) {
                    fragment.app.writerJson = postObject;
                    MessageAdapter.loadForum(fragment, context, fragment.app.bookInfo.getString("id"));

                } else {
                    Toast.makeText(fragment.activity, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(fragment.activity, "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
