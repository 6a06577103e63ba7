/*
 * Handles a recommendation reply for SearchRecommendFragment. On status "200" it keeps the reply
 * in app.writerJson and then calls loadForum with the current book's id; any other status, or a
 * null reply, shows a toast.
 */
package app.ui;

import android.util.Log;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.OkHttpTask;

public final class SearchRecommendHandler implements OkHttpTask.ResultCallback {
    public final SearchRecommendFragment fragment;

    public SearchRecommendHandler(SearchRecommendFragment searchRecommendFragment) {
        this.fragment = searchRecommendFragment;
    }

    @Override
    public final void onResult(String response) {
        SearchRecommendFragment searchRecommendFragment = this.fragment;
        try {
            if (response != null) {
                JSONObject jSONObject = new JSONObject(response);
                if (jSONObject.get("status").toString().equals("200")) {
                    Log.d("SearchRecommend", "20180425 content : " + response);
                    // writerJson is replaced before loadForum runs. A failure
                    // on the next lines still leaves it replaced.
                    searchRecommendFragment.app.writerJson = jSONObject;
                    searchRecommendFragment.getContext();
                    // The id is read from app.bookInfo as text; a missing key throws, and the
                    // exception is only printed.
                    SearchRecommendFragment.loadForum(searchRecommendFragment, "" + searchRecommendFragment.app.bookInfo.getString("id"));
                } else {
                    Toast.makeText(searchRecommendFragment.getActivity(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(searchRecommendFragment.getActivity(), "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
