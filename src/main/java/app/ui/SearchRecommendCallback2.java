/*
 * Handles an OkHttpTask response for SearchRecommendFragment. A status of 200 stores the JSON as
 * app.scoreJson and clears app.writerJson. It then loads either the forum by book id or the
 * writer's account info, chosen from app.bookInfo. Any other status, or a null result, shows a
 * toast.
 */
package app.ui;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import app.net.OkHttpTask;

import org.json.JSONException;
import org.json.JSONObject;

public final class SearchRecommendCallback2 implements OkHttpTask.ResultCallback {
    public final SearchRecommendFragment fragment;
    /**
     * Appears only in the first debug log line.
     */
    public final String content;

    public SearchRecommendCallback2(Context context, SearchRecommendFragment fragment, String content) {
        this.fragment = fragment;
        this.content = content;
    }

    @Override
    public void onResult(String result) {
        SearchRecommendFragment fragment2 = this.fragment;
        try {
            if (result != null) {
                Log.d("SearchRecommend", "20180503 content " + content + " : " + result);
                JSONObject jSONObject = new JSONObject(result);
                if (jSONObject.get("status").toString().equals("200")) {
                    Log.d("SearchRecommend", "20180503 content : " + result);
                    fragment2.app.scoreJson = jSONObject;
                    // Cleared on every 200 response, before either branch runs.
                    fragment2.app.writerJson = null;
                    // get throws a JSONException if bookInfo lacks writer_account. That stops the
                    // callback before either load, and the exception is only printed.
                    Log.d("SearchRecommend", "writer_account : " + fragment2.app.bookInfo.get("writer_account").toString());
                    // The branch reads app.bookInfo, not this response. Content type "4" or
                    // an empty writer account goes to the forum by content id.
                    if (fragment2.app.bookInfo.get("contenttype").toString().equals("4") || fragment2.app.bookInfo.get("writer_account").toString().equals("")) {
                        SearchRecommendFragment.loadForum(fragment2, ("" + fragment2.app.bookInfo.getString("id")) + "");
                    } else {
                        fragment2.getContext();
                        // Example: contenttype "1" with writer_account "abc" reaches here and
                        // loads account info for "abc".
                        SearchRecommendFragment.loadAccountInfo(fragment2, fragment2.app.bookInfo.get("writer_account").toString());
                    }
                } else {
                    Toast.makeText(fragment2.getActivity(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(fragment2.getActivity(), "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
