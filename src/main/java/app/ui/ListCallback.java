/*
 * Handles the topic list response for TopicNovelFragment. On status 200 with contentType "4", it
 * stores the whole JSON in app.topicNovelJson, builds a new TopicNovelAdapter, attaches it to the
 * recycler view and stops the refresh spinner. Item clicks set app.account and load a store
 * product. Other statuses and exceptions show an error toast and stop the spinner.
 */
package app.ui;

import app.navigation.KeyboardAndTextHelpers;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import org.json.JSONObject;

import app.net.OkHttpTask;

public final class ListCallback implements OkHttpTask.ResultCallback {

    private final TopicNovelFragment ctx;

    public ListCallback(TopicNovelFragment ctx) {
        this.ctx = ctx;
    }

    @Override
    public void onResult(String response) {
        try {
            if (response != null) {
                JSONObject result = new JSONObject(response);
                if (result.get("status").toString().equals("200")) {
                    // For any other contentType a 200 response is ignored and the spinner keeps
                    // running.
                    if (ctx.contentType.equals("4")) {
                        ctx.app.topicNovelJson = result;
                        ctx.adapter = new TopicNovelAdapter(ctx.getContext(), ctx.getActivity(), ctx.divType);
                        ctx.recyclerView.setLayoutManager(new LinearLayoutManager(ctx.getContext()));
                        ctx.recyclerView.setAdapter(ctx.adapter);
                        ctx.adapter.listener = new TopicNovelAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(String[] arrStoreProduct) {
                                // The click array gives the product id at index 0, which must
                                // parse as an int. Index 1 is used for app.account, and index 2 is
                                // passed to loadStoreProduct.
                                ctx.app.account = KeyboardAndTextHelpers.appendToString(new StringBuilder(), arrStoreProduct[1], "");
                                ctx.loadStoreProduct(Integer.parseInt(arrStoreProduct[0]), ctx.getContext(), arrStoreProduct[2]);
                            }
                        };

                        ctx.swipeRefresh.setRefreshing(false);
                    }
                } else {
                    Toast.makeText(ctx.getActivity(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
                    ctx.swipeRefresh.setRefreshing(false);
                }
            } else {
                // A null response shows a toast but leaves the spinner running.
                Toast.makeText(ctx.getActivity(), "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            ctx.swipeRefresh.setRefreshing(false);
            Toast.makeText(ctx.getActivity(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
        }
    }
}
