/*
 * Handles the follow-list response for MessageFollowBookFragment. A null response or a status
 * other than 200 shows a toast and stops the pull-to-refresh spinner. On success, the full
 * follow_novel_list is stored on the shared App and its first ten entries become
 * followNovelSelection. The fragment's adapter is then redrawn and asked to load books.
 */
package app.ui;

import android.util.Log;
import android.widget.Toast;

import app.net.OkHttpTask;

import com.galmebex.ccstore.app.App;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FollowNovelListHandler implements OkHttpTask.ResultCallback {
    public final MessageFollowBookFragment holder;

    public FollowNovelListHandler(MessageFollowBookFragment followFragment) {
        this.holder = followFragment;
    }

    @Override
    public final void onResult(String str) {
        final MessageFollowBookFragment fragment = this.holder;
        try {
            // A null string stands for no response, so the toast asks the user to check the
            // network connection.
            if (str == null) {
                Toast.makeText(fragment.getActivity(), "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
                fragment.refreshLayout.setRefreshing(false);
                return;
            }
            JSONObject jSONObject = new JSONObject(str);
            // status is compared through toString, so both the number 200 and the string "200"
            // pass.
            if (!jSONObject.get("status").toString().equals("200")) {
                Toast.makeText(fragment.getActivity(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
                fragment.refreshLayout.setRefreshing(false);
                return;
            }
            Log.d("MsgFollowMgmtBook", "content : " + str);
            fragment.app.followNovelList = jSONObject.getJSONArray("follow_novel_list");
            // The selection is rebuilt from scratch on each response, so entries from earlier
            // pages are dropped.
            fragment.app.followNovelSelection = new JSONArray();
            try {
                new JSONObject("{\"message\":\"200\",\"status\":\"200\",\"list\":[]}");
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            try {
                // Copies at most 10 items: 25 entries give 10 and 7 entries give 7; exactly 10
                // takes the else branch and gives the same result.
                if (fragment.app.followNovelList.length() > 10) {
                    for (int i = 0; i < 10; i++) {
                        App app = fragment.app;
                        app.followNovelSelection.put(app.followNovelList.getJSONObject(i));
                    }
                } else {
                    for (int i2 = 0; i2 < fragment.app.followNovelList.length(); i2++) {
                        App app = fragment.app;
                        app.followNovelSelection.put(app.followNovelList.getJSONObject(i2));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            fragment.adapter.loadState = 998;
            fragment.adapter.notifyDataSetChanged();
            fragment.refreshLayout.setRefreshing(false);
            fragment.adapter.loadBooks(Boolean.TRUE);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
