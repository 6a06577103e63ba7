/*
 * Handles the response of a book-list request for HomeFragment: a 200 status stores the response
 * in app.listType6 and then chains the product-list request with the filter values captured at
 * construction. A non-200 status, a null result or a parse failure hides the loading view and
 * indicator instead, and a null result also shows a connection toast.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import app.net.OkHttpTask;

import org.json.JSONObject;

public final class BookListResponseHandler2 implements OkHttpTask.ResultCallback {
    public final HomeFragment fragment;
    public final String keyword;
    public final String category;
    public final String region;
    public final String tag;
    public final String sortKey;

    /**
     * The context argument is not kept; only the fragment and the five filter values are stored
     * for the chained request.
     */
    public BookListResponseHandler2(HomeFragment fragment, Context context, String keyword, String category, String region, String tag, String sortKey) {
        this.fragment = fragment;
        this.keyword = keyword;
        this.category = category;
        this.region = region;
        this.tag = tag;
        this.sortKey = sortKey;
    }

    @Override
    public void onResult(String result) {
        HomeFragment fragment = this.fragment;
        try {
            if (result != null) {
                JSONObject responseJson = new JSONObject(result);
                if (responseJson.get("status").toString().equals("200")) {
                    try {
                        // An empty list is replaced with a new response holding status 200, a
                        // message and an empty list, so listType6 has that shape whether or not
                        // the server sent items.
                        if (responseJson.getJSONArray("list").length() == 0) {
                            JSONObject nullJson = new JSONObject("{\"message\":\"200\",\"status\":\"200\",\"list\":[]}");
                            fragment.app.listType6 = nullJson;
                        } else {
                            fragment.app.listType6 = responseJson;
                        }
                        HomeFragment.requestProductListByType(this.fragment, this.keyword, this.category, this.region, this.tag, this.sortKey);
                    } catch (Exception e) {
                        // An error while storing or chaining is only logged here and does not
                        // reach the outer catch that hides the loading views.
                        e.printStackTrace();
                    }
                } else {
                    fragment.app.loadingView.setVisibility(View.GONE);
                    fragment.app.hideLoading();
                }
            } else {
                Toast.makeText(fragment.getActivity(), "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
                fragment.app.loadingView.setVisibility(View.GONE);
                fragment.app.hideLoading();
            }
        } catch (Exception e) {
            e.printStackTrace();
            fragment.app.loadingView.setVisibility(View.GONE);
            fragment.app.hideLoading();
        }
    }
}
