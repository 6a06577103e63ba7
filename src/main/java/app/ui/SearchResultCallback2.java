/*
 * Handles a search reply for one entry of StoryListAdapter, identified by chapterId and index. The
 * parsed reply replaces app.searchInfo. On status 200 the book's content type picks the next step:
 * type "4" loads recommended chapters for that chapter and index, and any other type opens the
 * sorted search at index. A non-200 status or any exception hides the loading view.
 */
package app.ui;

import android.content.Context;
import android.util.Log;
import android.view.View;

import app.net.OkHttpTask;

import org.json.JSONObject;

    public final class SearchResultCallback2
            implements OkHttpTask.ResultCallback {
        public final StoryListAdapter adapter;

        public final Context context;

        /**
         * chapterId is used only on the content type "4" path.
         */
        public final String chapterId;

        /**
         * index is passed to both follow-up paths.
         */
        public final int index;

        public SearchResultCallback2(
                StoryListAdapter adapter,
                Context context,
                String chapterId, int index) {
            this.adapter = adapter;
            this.context = context;
            this.chapterId = chapterId;
            this.index = index;
        }

        @Override
        public void onResult(String response) {
            StoryListAdapter adapterInstance = this.adapter;
            try {
                // A null or malformed response throws here; the catch prints it and hides loading.
                JSONObject obj = new JSONObject(response);
                // The reply is stored before the status check, so a non-200 reply also replaces
                // the previous search info.
                adapterInstance.app.searchInfo = obj;
                Log.d("SearchAdapter", "status : " + adapterInstance.app.searchInfo.get("status").toString());
                if (adapterInstance.app.searchInfo.get("status").toString().equals("200")) {
                    // This branch checks app.bookInfo's content type, not the search reply.
                    if (adapterInstance.app.bookInfo.get("contenttype").toString().equals("4")) {
                        StoryListAdapter.loadRecommendChapters(adapterInstance, this.context, chapterId, index);
                    } else {
                        adapterInstance.openSortedSearch(index);
                    }
                } else {
                    // A non-200 status shows no message; loading is simply hidden.
                    adapterInstance.app.loadingView.setVisibility(View.GONE);
                    adapterInstance.app.hideLoading();
                }
            } catch (Exception e) {
                e.printStackTrace();
                adapterInstance.app.loadingView.setVisibility(View.GONE);
                adapterInstance.app.hideLoading();
            }
        }
    }
