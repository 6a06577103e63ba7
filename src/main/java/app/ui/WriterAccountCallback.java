package app.ui;

import android.content.Context;
import android.widget.Toast;

import app.net.OkHttpTask;

import org.json.JSONObject;

/**
 * Stores a successful score response, clears writerJson, then loads either the forum or the
 * writer's account data.
 */
public final class WriterAccountCallback implements OkHttpTask.ResultCallback {
    public final BookDetailFragment2 owner;

    public WriterAccountCallback(BookDetailFragment2 owner, Context context) {
        this.owner = owner;
    }

    @Override
    public void onResult(String response) {
        BookDetailFragment2 owner = this.owner;
        try {
            if (response != null) {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.get("status").toString().equals("200")) {
                    owner.app.scoreJson = jsonObject;
                    owner.app.writerJson = null;
                    // Content type "4" or an empty writer_account loads the forum by content id.
                    // Otherwise the writer account is loaded. Requires app.bookInfo to be set
                    // already.
                    if (owner.app.bookInfo.get("contenttype").toString().equals("4") || owner.app.bookInfo.get("writer_account").toString().equals("")) {
                        BookDetailFragment2.loadForum(owner, owner.app.bookInfo.getString("id") + "");
                    } else {
                        BookDetailFragment2.loadAccountDataByType(owner, owner.app.bookInfo.get("writer_account").toString());
                    }
                } else {
                    Toast.makeText(owner.getActivity(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(owner.getActivity(), "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
