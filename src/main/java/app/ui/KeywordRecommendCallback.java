/*
 * Handles the reply to a keyword recommendation request. On status 200 it saves the whole JSON
 * response under the keyword in the "KeywordRecommendChapter" preferences, then opens the topic's
 * sorted list for sortId. On any other status or a parse failure, it hides the loading view and
 * resets app state without storing anything.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;

import app.net.OkHttpTask;

import org.json.JSONObject;

public final class KeywordRecommendCallback implements OkHttpTask.ResultCallback {
    public final TopicNovelFragment topic;
    public final Context context;
    public final String keyword;
    public final int sortId;

    public KeywordRecommendCallback(TopicNovelFragment topic, Context context, String keyword, int sortId) {
        this.topic = topic;
        this.context = context;
        this.keyword = keyword;
        this.sortId = sortId;
    }

    @Override
    public final void onResult(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            boolean isSuccess = jsonObject.get("status").toString().equals("200");
            if (isSuccess) {
                SharedPreferences sp = context.getSharedPreferences("KeywordRecommendChapter", Context.MODE_PRIVATE);
                // commit writes synchronously, so the entry is saved before openSortedList runs.
                sp.edit().putString(keyword, jsonObject.toString()).commit();
                // The log falls back to "0" only if the key cannot be read back.
                Log.d("HomeSeeMore_TopicNovel", "20200804 KeywordRecommendChapter : " + sp.getString(keyword , "0"));
                topic.openSortedList(sortId);
            } else {
                topic.app.loadingView.setVisibility(View.GONE);
                topic.app.resetState();
            }
        } catch (Exception e) {
            e.printStackTrace();
            topic.app.loadingView.setVisibility(View.GONE);
            topic.app.resetState();
        }

    }
}
