/*
 * Handles the keyword-recommend response: a status of 200 stores the whole JSON in the
 * KeywordRecommendChapter preferences under cacheKey, sets app.listMode to "sort" and posts
 * GoNovelChapterRunnable after 100 ms, while other statuses hide the loading view and reset App
 * state.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;

import app.net.OkHttpTask;

import org.json.JSONObject;

/**
 * 處理關鍵字推薦章節的回應，成功時寫入本地快取
 */
public final class KeywordRecommendResponseHandler implements OkHttpTask.ResultCallback {

    public final String cacheKey;
    public final Context context;
    public final HomeFragment fragment;

    public KeywordRecommendResponseHandler(Context context, HomeFragment fragment, String cacheKey) {
        this.fragment = fragment;
        this.context = context;
        this.cacheKey = cacheKey;
    }

    @Override
    public final void onResult(String returnVal) {
        try {
            // Unparseable JSON or a missing status key prints a stack trace, hides the loading
            // view and resets the state.
            JSONObject jObject = new JSONObject(returnVal);

            // Status is compared through toString, so a numeric 200 and the string "200" both
            // pass.
            if (jObject.get("status").toString().equals("200")) {
                // 將回應存入本地快取
                SharedPreferences sp = context.getSharedPreferences("KeywordRecommendChapter", Context.MODE_PRIVATE);

                // commit writes synchronously on this thread, so the cache is stored before the
                // navigation is posted.
                sp.edit().putString(cacheKey, jObject.toString()).commit();

                fragment.app.listMode = "sort";

                new Handler().postDelayed(new GoNovelChapterRunnable(fragment), 100);
            } else {
                fragment.app.loadingView.setVisibility(View.GONE);
                fragment.app.resetState();
            }
        } catch (Exception e) {
            e.printStackTrace();
            fragment.app.loadingView.setVisibility(View.GONE);
            fragment.app.resetState();
        }
    }
}
