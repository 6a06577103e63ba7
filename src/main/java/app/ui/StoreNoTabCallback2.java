/*
 * On a "200" reply, the parsed score is kept as app.scoreJson and app.writerJson is cleared before
 * the next request starts. A null reply, any other status, or an exception hides the loading
 * indicator instead, and a null reply also shows a network-check toast.
 */
package app.ui;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import app.net.OkHttpTask;

import org.json.JSONObject;

/**
 * Stores the score result. It then fetches the writer's account info, or the forum posts
 * when that lookup does not apply.
 */
public final class StoreNoTabCallback2 implements OkHttpTask.ResultCallback {
    public final HomeStoreNoTabFragment fragment;

    public StoreNoTabCallback2(HomeStoreNoTabFragment fragment, Context context) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(String result) {
        try {
            if (result == null) {
                Toast.makeText(this.fragment.getActivity(), "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
                this.fragment.app.hideLoading();
                return;
            }

            JSONObject resultObj = new JSONObject(result);
            // The status is compared as text, so a numeric 200 also matches.
            if (resultObj.get("status").toString().equals("200")) {
                Log.d("HomeStoreNoTab", "result : " + result);
                this.fragment.app.scoreJson = resultObj;
                this.fragment.app.writerJson = null;

                Log.d("HomeStoreNoTab", "writer_account : " + this.fragment.app.bookInfo.get("writer_account").toString());

                // The writer lookup runs only when contenttype is not "4" and writer_account is
                // non-empty. For example, contenttype "4" or an empty writer account sends the
                // book's "id" to fetchForumPosts instead.
                if (!this.fragment.app.bookInfo.get("contenttype").toString().equals("4")
                        && !this.fragment.app.bookInfo.get("writer_account").toString().equals("")) {
                    this.fragment.getContext();
                    HomeStoreNoTabFragment.fetchAccountInfo(this.fragment, this.fragment.app.bookInfo.get("writer_account").toString());
                } else {
                    HomeStoreNoTabFragment.fetchForumPosts(this.fragment, "" + this.fragment.app.bookInfo.getString("id"));
                }
            } else {
                this.fragment.app.hideLoading();
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.fragment.app.hideLoading();
        }
    }
}
