/*
 * Handles the topic-novel list reply. A 200 reply is stored as app.topicNovelJson, and a fresh
 * TopicNovelAdapter is attached to the fragment's RecyclerView with a click listener that opens a
 * book. Failures show a toast or only print the stack trace, and the refresh indicator is stopped
 * in every case.
 */
package app.ui;

import app.navigation.KeyboardAndTextHelpers;
import android.content.Context;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.net.OkHttpTask;
import org.json.JSONObject;

public final class CategoryCallback implements OkHttpTask.ResultCallback {
        public final TopicNovelFragment fragment;
        public final Context ctx;

        public CategoryCallback(TopicNovelFragment fragment, Context ctx) {
            this.fragment = fragment;
            this.ctx = ctx;
        }

        @Override
        public final void onResult(String responseData) {
            TopicNovelFragment frag = fragment;
            Context context0 = ctx;
            JSONObject jsonContent;
            try {
                if (responseData != null) {
                    jsonContent = new JSONObject(responseData);
                    if (jsonContent.get("status").toString().equals("200")) {
                        frag.app.topicNovelJson = jsonContent;
                        FragmentActivity activity = frag.getActivity();
                        // A new adapter and layout manager are built on every successful reply, so
                        // a refresh replaces the previous adapter instead of updating it.
                        frag.adapter = new TopicNovelAdapter(frag.getContext(), activity, frag.divType);
                        frag.recyclerView.setLayoutManager(new LinearLayoutManager(frag.getContext()));
                        final RecyclerView recyclerView = frag.recyclerView;
                        final TopicNovelAdapter mAdapter = frag.adapter;
                        recyclerView.setAdapter(mAdapter);
                        // The listener runs later on click, outside this try block. A non-numeric
                        // strings[0] there throws a NumberFormatException that this catch never
                        // sees.
                        mAdapter.listener = new TopicNovelAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(String[] strings) {
                                // Each clicked item carries at least three strings. Index 1
                                // becomes app.bookId, index 0 is parsed as an int, and index 2 is
                                // passed as text to loadStoreProduct.
                                frag.app.bookId = KeyboardAndTextHelpers.appendToString(new StringBuilder(), strings[1], "");
                                frag.loadStoreProduct(Integer.parseInt(strings[0]), frag.getContext(), strings[2]);
                            }
                        };
                    } else {

                        Toast.makeText(context0, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                    }
                } else {

                    Toast.makeText(context0, "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The refresh indicator stops whatever the outcome of the response.
                CategoryCallback.this.fragment.swipeRefresh.setRefreshing(false);
            }
        }
    }
