/*
 * Handles the reply to a keyword-chapter request. On status 200, the whole reply is cached under
 * key in the KeywordRecommendChapter preferences, and the fragment is told that the given page is
 * ready. On any other status, the mask is hidden and app state is reset.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;

import app.net.OkHttpTask;

import org.json.JSONObject;

public final class KeywordCacheCallback implements OkHttpTask.ResultCallback {
    public final BookDetailFragment fragment;
    public final int page;
    public final Context context;
    public final String key;

    public KeywordCacheCallback(BookDetailFragment bookDetailFragment, Context context2, String str, int i) {
        this.fragment = bookDetailFragment;
        this.context = context2;
        this.key = str;
        this.page = i;
    }

    @Override
    public final void onResult(String content) {
        String key = this.key;
        try {
            // Null or non-JSON content ends in the outer catch. Nothing is shown and the overlay
            // is hidden.
            JSONObject jsonObject = new JSONObject(content);
            // status is compared as text, so both the number 200 and the string "200" count as
            // success. A missing status throws into the outer catch.
            Boolean success = jsonObject.get("status").toString().equals("200");
            BookDetailFragment fragment = this.fragment;
            try {
                if (success) {
                    SharedPreferences settings = this.context.getSharedPreferences("KeywordRecommendChapter", Context.MODE_PRIVATE);
                    // commit writes synchronously before onKeywordChapterLoaded runs, so the
                    // fragment can read the cached reply at once.
                    settings.edit().putString(key, jsonObject.toString()).commit();
                    Log.d("HomeAdapter", "20200804 KeywordRecommendChapter : " + settings.getString(key, "0"));
                    fragment.onKeywordChapterLoaded(page);
                } else {
                    fragment.app.maskLayout.setVisibility(View.GONE);
                    fragment.app.resetState();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        } catch (Exception e4) {
            e4.printStackTrace();
            this.fragment.app.maskLayout.setVisibility(View.GONE);
            this.fragment.app.resetState();
        }
    }
}
