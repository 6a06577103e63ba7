/*
 * Handles the store info response for HomeFragment. On status 200 it saves the whole JSON as
 * app.accountJson and chains into requestForum with the id from app.bookInfo. Any other outcome
 * hides the loading view and calls hideLoading, and a null response also shows a network toast.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import org.json.JSONObject;

import app.net.OkHttpTask;

public final class StoreInfoCallback implements OkHttpTask.ResultCallback {

    private final HomeFragment fragment;
    private final Context context;

    public StoreInfoCallback(HomeFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public void onResult(String response) {
        try {
            if (response != null) {
                JSONObject result = new JSONObject(response);
                if (result.get("status").toString().equals("200")) {
                    fragment.app.accountJson = result;
                    // If bookInfo has no "id", getString throws and the catch hides the loading
                    // views, so the forum request is never sent.
                    HomeFragment.requestForum(fragment, context, "" + fragment.app.bookInfo.getString("id"));
                } else {
                    fragment.app.loadingView.setVisibility(View.GONE);
                    fragment.app.hideLoading();
                }
            } else {
                Toast.makeText(fragment.getActivity(), "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
                fragment.app.loadingView.setVisibility(View.GONE);
                fragment.app.hideLoading();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            fragment.app.loadingView.setVisibility(View.GONE);
            fragment.app.hideLoading();
        }
    }
}
