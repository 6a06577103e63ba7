/*
 * Handles the writer reply for the store page without tabs. On status "200", the JSON is stored as
 * the app's writer data and fetchForumPosts is called with the book id from bookInfo. Any other
 * status hides loading. A null reply shows a connection toast and hides loading, and any exception
 * is logged and hides loading.
 */
package app.ui;

import android.util.Log;
import android.widget.Toast;

import org.json.JSONObject;

import app.net.OkHttpTask;

public final class StoreNoTabCallback implements OkHttpTask.ResultCallback {
    public final HomeStoreNoTabFragment fragment;

    public StoreNoTabCallback(HomeStoreNoTabFragment homeStoreNoTabFragment) {
        this.fragment = homeStoreNoTabFragment;
    }

    @Override
    public final void onResult(String response) {
        // The flag is cleared only by a status other than "200". A missing "status" key throws
        // into the catch.
        boolean isSuccess = true;
        HomeStoreNoTabFragment homeStoreNoTabFragment = this.fragment;
        try {
            if (response != null) {
                JSONObject json = new JSONObject(response);
                if (!json.get("status").toString().equals("200")) {
                    isSuccess = false;
                }
                // On success, progress stays up while the forum fetch follows. A status other than
                // 200 hides it without a message. A missing id in bookInfo throws, is logged and
                // hides it.
                if (isSuccess) {
                    Log.d("HomeStoreNoTab", "20180425 content : " + response);
                    // writerJson is replaced only on success, so a failed reply keeps the previous
                    // value.
                    homeStoreNoTabFragment.app.writerJson = json;
                    homeStoreNoTabFragment.getContext();
                    // getString also turns a numeric id into text. The id is then concatenated to
                    // an empty string before the call.
                    HomeStoreNoTabFragment.fetchForumPosts(homeStoreNoTabFragment, "" + homeStoreNoTabFragment.app.bookInfo.getString("id"));
                    return;
                }
                homeStoreNoTabFragment.app.hideLoading();
                return;
            }
            Toast.makeText(homeStoreNoTabFragment.getActivity(), "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
            homeStoreNoTabFragment.app.hideLoading();
        } catch (Exception e) {
            e.printStackTrace();
            homeStoreNoTabFragment.app.hideLoading();
        }
    }
}
