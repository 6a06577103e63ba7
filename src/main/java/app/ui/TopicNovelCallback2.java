/*
 * Handles a topic search's chapter-list response and stores it as app.chapterListData. On status
 * "200" it either loads keyword recommendations for content type "4" or opens the sorted list at
 * the requested page. A non-200 status, or any exception, hides the loading view and the loading
 * indicator.
 */
package app.ui;

import android.content.Context;
import android.util.Log;
import android.view.View;

import app.net.OkHttpTask;

import org.json.JSONObject;

public final class TopicNovelCallback2 implements OkHttpTask.ResultCallback {
    public final TopicNovelFragment fragment;
    public final Context context;
    public final String keyword;
    public final int page;

    public TopicNovelCallback2(TopicNovelFragment fragment, Context context, String keyword, int page) {
        this.fragment = fragment;
        this.context = context;
        this.keyword = keyword;
        this.page = page;
    }

    @Override
    public void onResult(String response) {
        final TopicNovelFragment topicFragment = fragment;
        try {
            JSONObject json = new JSONObject(response);
            // The JSON is stored before its status is checked, so even a failed response replaces
            // app.chapterListData.
            topicFragment.app.chapterListData = json;
            String statusStr = topicFragment.app.chapterListData.get("status").toString();
            Log.d ("HomeSeeMore_TopicNovel","status : " + statusStr);
            if (!statusStr.equals("200")) {
                topicFragment.app.loadingView.setVisibility(View.GONE);
                topicFragment.app.hideLoading();
                return;
            }
            // For example, contenttype "4" calls TopicNovelFragment.loadKeywordRecommend with the
            // keyword and page, while any other type calls openSortedList(page).
            boolean isNovel = topicFragment.app.bookInfo.get("contenttype").toString().equals("4");
            final Context dataLoadContext = context;
            final String origKeyword = keyword;
            final int capturedPage = page;

            if (isNovel) {
                TopicNovelFragment.loadKeywordRecommend(topicFragment, dataLoadContext, origKeyword, capturedPage);
            } else {
                topicFragment.openSortedList(capturedPage);
            }
        } catch (Exception e) {
            e.printStackTrace();
            topicFragment.app.loadingView.setVisibility(View.GONE);
            topicFragment.app.hideLoading();
        }
    }
}
