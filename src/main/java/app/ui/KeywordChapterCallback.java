package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;

import app.net.OkHttpTask;

import org.json.JSONObject;

/**
 * Handles the keyword-recommended chapters response. It caches it under cacheKey and then loads
 * the chapter.
 */
public final class KeywordChapterCallback implements OkHttpTask.ResultCallback {
    public final ChapterContentFragment fragment;
    public final Context context;
    public final String cacheKey;
    public final int chapterIndex;

    public KeywordChapterCallback(ChapterContentFragment fragment, Context context, String cacheKey, int chapterIndex) {
        this.fragment = fragment;
        this.context = context;
        this.cacheKey = cacheKey;
        this.chapterIndex = chapterIndex;
    }

    @Override
    public final void onResult(String content) {
        String cacheKey = this.cacheKey;
        boolean isOk = false;
        JSONObject resultObj;
        try{
            // A null or unparsable response hides the loading view and returns here.
            resultObj = new JSONObject(content);
            isOk = resultObj.get("status").toString().equals("200");
        }catch(Exception e){
            e.printStackTrace();
            this.fragment.app.loadingView.setVisibility(View.GONE);
            this.fragment.app.hideLoading();
            return;
        }

        Context context = this.context;
        ChapterContentFragment fragment = this.fragment;
        try{
            if(isOk){
                // 儲存資訊(content)至"KeywordRecommendChapter"
                SharedPreferences sharedPreferences = context.getSharedPreferences("KeywordRecommendChapter", Context.MODE_PRIVATE);
                // commit() writes synchronously, so the read-back in the log below and
                // loadChapter see the stored value.
                sharedPreferences.edit().putString(cacheKey, resultObj.toString()).commit();
                Log.d("NovelChapterContent", "20200804 KeywordRecommendChapter : " + sharedPreferences.getString(cacheKey, "0"));

                // loadChapter runs only after the cache write, using the chapterIndex captured when
                // the request was made.
                fragment.loadChapter(chapterIndex);
            }else{
                fragment.app.loadingView.setVisibility(View.GONE);
                fragment.app.hideLoading();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
