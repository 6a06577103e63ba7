/*
 * Handles the follow-list response for AuthorDataFragment. A non-null body with status 200
 * replaces app.followData, stores follow_me_list in the fragment and shows its length. Any other
 * status, or a null body, only shows a toast.
 */
package app.ui;

import android.util.Log;
import android.widget.Toast;

import app.net.OkHttpTask;

import org.json.JSONObject;

public final class FollowListCallback2 implements OkHttpTask.ResultCallback {
    public final AuthorDataFragment fragment;

    public FollowListCallback2(AuthorDataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(String body) {

        try {
            if (body != null) {
                JSONObject response = new JSONObject(body);
                // The status is compared as text, so both a numeric 200 and the string "200"
                // match. A missing status key throws and is only logged.
                String status = response.get("status").toString();

                if (status.equals("200")) {

                    Log.d("BookInfoAuthorData", "20180426 content : " + body);
                    // Replaces app.followData with the whole response. A missing follow_me_list
                    // throws, and the exception is logged without any toast.
                    fragment.app.followData = response;
                    // followData is already replaced before this lookup. If the list is missing,
                    // followList and the shown count keep their old values.
                    fragment.followList = response.getJSONArray("follow_me_list");

                    // Shows the count as text, so 12 entries display as "12".
                    fragment.attentionCountView.setText(fragment.followList.length() + "");

                } else {
                    Toast.makeText(fragment.getActivity(), "Something Went Wrong", Toast.LENGTH_SHORT)
                            .show();
                }
            } else {
                // A null body is treated as a connection problem, and a different toast is shown.
                Toast.makeText(fragment.getActivity(), "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
