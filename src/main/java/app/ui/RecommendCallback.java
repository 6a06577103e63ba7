/*
 * Handles the keyword-recommendation reply for a chapter screen. A status of 200 caches the whole
 * JSON reply in the KeywordRecommendChapter preferences under cacheKey, then loads the chapter at
 * its current index. Any other status, or a reply that cannot be parsed, hides the App loading
 * view and resets App state.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;

import app.net.OkHttpTask;

import org.json.JSONObject;

public final class RecommendCallback implements OkHttpTask.ResultCallback {
    private final Context context;
    private final String cacheKey;
    private final ChapterContentFragment chapter;

    public RecommendCallback(Context context, ChapterContentFragment chapter, String cacheKey) {
        this.chapter = chapter;
        this.context = context;
        this.cacheKey = cacheKey;
    }

    @Override
    public final void onResult(String result) {
        SharedPreferences preferences;
        String cacheKey = this.cacheKey;
        try {
            JSONObject jsonObject = new JSONObject(result);
            // status is compared as text, so both the number 200 and the string "200" pass.
            if (jsonObject.get("status").toString().equals("200")) {
                preferences = context.getSharedPreferences("KeywordRecommendChapter",
                        Context.MODE_PRIVATE);
                // commit writes synchronously, so the cached entry is stored before loadChapter
                // runs below.
                preferences.edit().putString(cacheKey, jsonObject.toString()).commit();
                Log.d("NovelChapterContent",
                        "20200804 KeywordRecommendChapter : "
                                + preferences.getString(cacheKey, "0"));

                chapter.loadChapter(chapter.currentChapterIndex);
            } else {
                chapter.app.loadingView.setVisibility(View.GONE);
                chapter.app.resetState();
            }

        } catch (Exception e) {
            // An unparsable result is printed and hides the loading view.
            e.printStackTrace();
            chapter.app.loadingView.setVisibility(View.GONE);
            chapter.app.resetState();
        }
    }

}
