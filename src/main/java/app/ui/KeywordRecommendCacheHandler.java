package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;

import org.json.JSONObject;

import app.net.OkHttpTask;

/**
 * Caches a keyword recommendation response in the "KeywordRecommendChapter"
 * preferences under the given key when its status is "200"; otherwise hides
 * the loading view.
 */
public final class KeywordRecommendCacheHandler implements OkHttpTask.ResultCallback {
    public final StoryListAdapter fragment;
    public final Context context;
    public final String key;
    public final int position;

    public KeywordRecommendCacheHandler(StoryListAdapter fragment, Context context, String key, int position) {
        this.fragment = fragment;
        this.context = context;
        this.key = key;
        this.position = position;
    }

    @Override
    public final void onResult(String result) {
        // Fields are copied to locals before parsing, so the handler works only from this
        // instance's values.
        final String cacheKey = key;
        JSONObject json;
        boolean ok;
        try {
            // A null or non-JSON result, or a missing "status", is handled like a status other
            // than "200".
            json = new JSONObject(result);
            ok = json.get("status").toString().equals("200");
        } catch (Exception e) {
            e.printStackTrace();
            json = null;
            ok = false;
        }
        StoryListAdapter self = fragment;
        try {
            if (ok) {
                SharedPreferences prefs = context.getSharedPreferences("KeywordRecommendChapter", Context.MODE_PRIVATE);
                // commit() writes synchronously, so the entry is stored before openSortedSearch
                // runs.
                prefs.edit().putString(cacheKey, json.toString()).commit();
                // "0" is only the fallback value shown in the log.
                Log.d("SearchAdapter", "20200804 KeywordRecommendChapter : " + prefs.getString(cacheKey, "0"));
                self.openSortedSearch(position);
            } else {
                // Any status other than "200" hides the loading view and finishes loading.
                self.app.loadingView.setVisibility(View.GONE);
                self.app.hideLoading();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
