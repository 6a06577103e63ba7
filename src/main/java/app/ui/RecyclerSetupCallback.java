/*
 * Handles the "see more" list reply. The first entry of the "list" array becomes app.divData, and
 * a new DivItemAdapter2 is attached to the fragment's RecyclerView. Its click listener stores the
 * chosen id as app.bookId and loads the store products. A null reply or another status shows a
 * toast, and the refresh indicator is stopped on every path.
 */
package app.ui;

import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.net.OkHttpTask;
import org.json.JSONArray;
import org.json.JSONObject;
import util.ChapterTextHelper;

public final class RecyclerSetupCallback implements OkHttpTask.ResultCallback {
        public final HomeSeeMoreFragment fragment;

        public RecyclerSetupCallback(HomeSeeMoreFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onResult(String responseData) {

            JSONObject jsonContent;
            try {
                if (responseData != null) {
                    jsonContent = new JSONObject(responseData);
                    if (jsonContent.get("status").toString().equals("200")) {
                        JSONArray jsonArray = jsonContent.getJSONArray("list");
                        // Only index 0 is used. An empty "list" array makes getJSONObject(0) throw
                        // JSONException, so no adapter is built and no toast appears, only the
                        // stack trace.
                        fragment.app.divData = jsonArray.getJSONObject(0);
                        FragmentActivity activity = fragment.getActivity();
                        // The adapter takes the fragment's data.contType, so data must already be
                        // set when the reply arrives.
                        fragment.adapter = new DivItemAdapter2(fragment.getContext(), activity, fragment.data.contType);
                        fragment.recyclerView.setLayoutManager(new LinearLayoutManager(fragment.getContext()));
                        final RecyclerView recyclerView = fragment.recyclerView;
                        final DivItemAdapter2 mAdapter = fragment.adapter;
                        recyclerView.setAdapter(mAdapter);
                        // The click runs later, outside this try block. bookId is set before
                        // loadStoreProducts because that call receives only the fragment and
                        // context.
                        mAdapter.listener = new DivItemAdapter2.ItemClickListener() {
                            @Override
                            public void onItemClick(String itemStoreId) {
                                fragment.app.bookId = (ChapterTextHelper.concat(itemStoreId, ""));
                                HomeSeeMoreFragment.loadStoreProducts(fragment, fragment.getContext());
                            }
                        };
                        // The refresh indicator is cleared here and again in the finally block on every path.
                        RecyclerSetupCallback.this.fragment.swipeRefresh.setRefreshing(false);
                    } else {

                        Toast.makeText(fragment.getActivity(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
                    }
                } else {

                    Toast.makeText(fragment.getActivity(), "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                fragment.swipeRefresh.setRefreshing(false);
            }
        }
    }
