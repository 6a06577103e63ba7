package app.ui;

import android.content.Context;
import android.widget.Toast;

import app.net.OkHttpTask;

import org.json.JSONObject;

/**
 * Handles the book detail response.
 */
public final class StatusResponseHandler implements OkHttpTask.ResultCallback {
    public final BookDetailFragment fragment;
    public final Context context;

    public StatusResponseHandler(BookDetailFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public final void onResult(String response) {
        Context context = this.context;
        try {
            // A null response means no network connection. Only a "status" of "200" stores the
            // whole object as app.bookInfo and shows it. A parse error or a missing "status" is
            // only printed.
            if (response != null) {
                JSONObject object = new JSONObject(response);
                if (object.get("status").toString().equals("200")) {
                    fragment.app.bookInfo = object;
                    BookDetailFragment.showDetail(fragment, context);
                } else {
                    Toast.makeText(context, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
