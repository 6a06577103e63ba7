/*
 * Caches a keyword recommendation reply in the KeywordRecommendChapter preferences file, keyed by
 * the keyword. It then requests chapter content for that keyword and index. Any other status, or a
 * parse error, hides the loading view and resets the app state instead.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;

import app.net.OkHttpTask;

import org.json.JSONObject;

public final class KeywordRecommendResponse implements OkHttpTask.ResultCallback {
    public final ChapterAdapter holder;
    public final Context context;
    public final String keyword;
    public final int index;

    public KeywordRecommendResponse(ChapterAdapter holder, Context context, String keyword, int index) {
        this.holder = holder;
        this.context = context;
        this.keyword = keyword;
        this.index = index;
    }

    @Override
    public final void onResult(String result) {
        Context ctx = context;
        String kw = keyword;
        try {
            // A null result makes the JSONObject constructor throw, so it takes the catch path.
            JSONObject jo = new JSONObject(result);
            if (jo.get("status").toString().equals("200")) {
                SharedPreferences.Editor editor = ctx.getSharedPreferences("KeywordRecommendChapter", Context.MODE_PRIVATE).edit();
                // commit blocks until the write finishes, so the JSON is stored before chapter
                // content is requested.
                editor.putString(kw, jo.toString()).commit();
                SharedPreferences sharedPreferences = ctx.getSharedPreferences("KeywordRecommendChapter", Context.MODE_PRIVATE);
                // The default "0" is logged only when the key is missing.
                Log.d("BookInfoDirAdpt", "20200804 KeywordRecommendChapter : " + sharedPreferences.getString(kw, "0"));

                ChapterAdapter.requestChapterContent(holder, kw, index);
            } else {
                // A non-200 status hides the loading view. A parse error does the same in the
                // catch below.
                holder.app.loadingView.setVisibility(View.GONE);
                holder.app.resetState();
            }
        } catch (Exception e) {
            e.printStackTrace();
            holder.app.loadingView.setVisibility(View.GONE);
            holder.app.resetState();
        }
    }
}
