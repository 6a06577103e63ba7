/*
 * On a 200 reply it saves the whole JSON under cacheKey in the KeywordRecommendChapter shared
 * preferences and then opens the sort page. Any other status, and any exception, hides the loading
 * view and the loading state instead.
 */
package app.ui;

import android.content.Context;
import android.view.View;

import org.json.JSONObject;

import app.net.OkHttpTask;

public final class KeywordCacheCallback2 implements OkHttpTask.ResultCallback {
    public final SecondBookCaseFragment owner;
    public final Context context;
    public final String cacheKey;

    public KeywordCacheCallback2(SecondBookCaseFragment owner, Context context, String cacheKey) {
        this.owner = owner;
        this.context = context;
        this.cacheKey = cacheKey;
    }

    @Override
    public void onResult(String str) {
        SecondBookCaseFragment owner = this.owner;
        try {
            // A null str throws here and is handled by the catch like any other failure.
            JSONObject jsonObject = new JSONObject(str);
            if (jsonObject.get("status").toString().equals("200")) {
                // commit writes the entry synchronously, so the write is finished before
                // openSortPage is called.
                this.context.getSharedPreferences("KeywordRecommendChapter", Context.MODE_PRIVATE).edit().putString(this.cacheKey, jsonObject.toString()).commit();
                owner.openSortPage();
            } else {
                owner.app.loadingView.setVisibility(View.GONE);
                owner.app.hideLoading();
            }
        } catch (Exception e) {
            e.printStackTrace();
            owner.app.loadingView.setVisibility(View.GONE);
            owner.app.hideLoading();
        }
    }
}
