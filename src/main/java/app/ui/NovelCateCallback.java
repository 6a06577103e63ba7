/*
 * Handles the chapter-data response for a NovelCategoryStoreFragment. The parsed object goes into
 * pager.app.chapterResponse before the status is checked, so even an error response replaces the
 * previous one. Status "200" continues with NovelCategoryStoreFragment.loadChapters. Any other
 * status, a JSON error and any other exception all end the same way: a "book not found" toast, the
 * loading view hidden and hideLoading called.
 */
package app.ui;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.net.OkHttpTask;

import org.json.JSONException;
import org.json.JSONObject;

public final class NovelCateCallback implements OkHttpTask.ResultCallback {
    public final NovelCategoryStoreFragment fragment;
    public final Context context;

    public NovelCateCallback(NovelCategoryStoreFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public final void onResult(String content) {
        NovelCategoryStoreFragment pager = this.fragment;
        final Context context = this.context;
        try {
            // A null or malformed body throws here, before chapterResponse is touched, so the
            // earlier value stays and one of the catch blocks handles it.
            final JSONObject object = new JSONObject(content);

            pager.app.chapterResponse = object;
            Log.d("NovelCateStorePager", "status : " + object.get("status").toString());
            final String status = object.get("status").toString();

            if (status.equals("200")) {
                NovelCategoryStoreFragment.loadChapters(pager, context);
            } else {
                // On any status other than "200", the toast is shown, the loading view is hidden
                // and hideLoading is called.
                Toast.makeText(context, "找不到這本書", Toast.LENGTH_SHORT).show();
                pager.app.loadingView.setVisibility(View.GONE);
                pager.app.hideLoading();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(context, "找不到這本書", Toast.LENGTH_SHORT).show();
            pager.app.loadingView.setVisibility(View.GONE);
            pager.app.hideLoading();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "找不到這本書", Toast.LENGTH_SHORT).show();
            pager.app.loadingView.setVisibility(View.GONE);
            pager.app.hideLoading();
        }
    }
}
