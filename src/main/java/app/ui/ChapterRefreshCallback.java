/*
 * Handles an OkHttpTask response for BookInfoAuthorFragment. A status of 200 stores the parsed
 * JSON as app.detailResponse and then loads the forum for the id in app.bookInfo. Any other
 * status, or a null result, shows a toast instead.
 */
package app.ui;

import android.widget.Toast;

import app.net.OkHttpTask;

import org.json.JSONObject;

public final class ChapterRefreshCallback implements OkHttpTask.ResultCallback {
    public final BookInfoAuthorFragment fragment;

    public ChapterRefreshCallback(BookInfoAuthorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(String result) {
        BookInfoAuthorFragment fragment2 = this.fragment;
        try {
            if (result != null) {
                JSONObject jSONObject = new JSONObject(result);
                // The status is compared as text, so a numeric 200 and a string "200" both match.
                if (jSONObject.get("status").toString().equals("200")) {
                    fragment2.app.detailResponse = jSONObject;
                    fragment2.getContext();
                    BookInfoAuthorFragment.loadForum(fragment2, ("" + fragment2.app.bookInfo.getString("id")) + "");
                } else {
                    Toast.makeText(fragment2.getActivity(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(fragment2.getActivity(), "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Any exception, such as malformed JSON or a missing "status" or "id", is only
            // printed, and no toast appears.
            e.printStackTrace();
        }
    }
}
