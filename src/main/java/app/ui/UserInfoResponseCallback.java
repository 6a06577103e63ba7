/*
 * Handles the writer info reply for a BookDetailFragment2. On status "200" it stores the JSON as
 * app.writerJson and loads the forum for the id in app.bookInfo. Other statuses and a null reply
 * only show a toast, and exceptions are printed.
 */
package app.ui;

import android.widget.Toast;

import app.net.OkHttpTask;

import org.json.JSONObject;

public final class UserInfoResponseCallback implements OkHttpTask.ResultCallback {
    public final BookDetailFragment2 fragment;
    public UserInfoResponseCallback(BookDetailFragment2 fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onResult(String data) {
        BookDetailFragment2 parent = this.fragment;
        try {
            if (data != null) {
                JSONObject json = new JSONObject(data);
                String status = json.get("status").toString();
                if (status.equals("200")) {
                    parent.app.writerJson = json;

                    parent.getContext();
                    // app.bookInfo must hold an "id" key, or getString throws and the forum is not
                    // loaded.
                    BookDetailFragment2.loadForum(parent, "" + parent.app.bookInfo.getString("id"));
                    return;
                }
                Toast.makeText(parent.getActivity(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(parent.getActivity(), "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
