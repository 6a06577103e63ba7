/*
 * Turns the post reply into UI: no reply or a non-"200" status gives a toast, success clears the
 * input and reloads page 1, and a reply that fails to parse is only printed, with no toast.
 */
package app.ui;

import android.content.Context;
import android.widget.Toast;

import app.net.OkHttpTask;

import org.json.JSONObject;

/**
 * After a comment is posted, empties the input and reloads the first comment page, which then
 * shows the new comment on top.
 */
public final class CommentSubmitCallback implements OkHttpTask.ResultCallback {
    public final BookInformationCommentFragment fragment;
    public final Context context;

    public CommentSubmitCallback(BookInformationCommentFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public void onResult(String result) {
        try {
            if (result == null) {
                Toast.makeText(fragment.getActivity(), "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
                return;
            }
            // status is compared as text, so a numeric 200 in the JSON matches as well as the
            // string "200".
            if (!new JSONObject(result).get("status").toString().equals("200")) {
                Toast.makeText(fragment.getActivity(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
                return;
            }
            fragment.getCommentEdit().setText("");
            // The stored page is reset to 1 before the reload so later paging counts from the
            // first page again.
            fragment.params.put("page", 1);
            BookInformationCommentFragment.loadForumPosts(fragment, fragment.bookId, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
