/*
 * Handles the newest-chapter reply for a book in the novel category store. The parsed reply
 * replaces app.newestChapter. On status 200 the next request depends on the session: without a
 * cookie it loads the score for app.bookId, otherwise it loads account data. Any other status
 * shows a book-not-found toast, and that path and both catch paths hide the loading view.
 */
package app.ui;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.net.OkHttpTask;
import com.galmebex.ccstore.app.App;

import org.json.JSONException;
import org.json.JSONObject;

public final class NovelCateResponseCallback
        implements OkHttpTask.ResultCallback {
    public final NovelCategoryStoreFragment fragment;
    public final Context context;

    public NovelCateResponseCallback(NovelCategoryStoreFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public void onResult(String response) {
        NovelCategoryStoreFragment fragment = this.fragment;
        try {
            // A null or malformed response throws here and is printed. The newest chapters are
            // left as they were and the loading view is hidden.
            JSONObject obj = new JSONObject(response);
            // The reply is stored before the status check, so a non-200 reply also replaces the
            // previous value.
            fragment.app.newestChapter = obj;
            Log.d("NovelCateStorePager", "status : " + fragment.app.newestChapter.get("status").toString());
            if (fragment.app.newestChapter.get("status").toString().equals("200")) {
                final Context context = this.context;
                App app = fragment.app;
                // An empty cookie counts the same as no cookie.
                if (app.cookie == null || "".equals(app.cookie)) {
                    NovelCategoryStoreFragment.loadScore(fragment, context, fragment.app.bookId);
                } else {
                    NovelCategoryStoreFragment.loadAccountData(fragment, context);
                }
            } else {
                Toast.makeText(this.context, "找不到這本書", Toast.LENGTH_SHORT).show();
                fragment.app.loadingView.setVisibility(View.GONE);
                fragment.app.hideLoading();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Both catches do the same cleanup. The JSONException catch must come first because
            // Java rejects a narrower catch placed after Exception.
            fragment.app.loadingView.setVisibility(View.GONE);
            fragment.app.hideLoading();
        } catch (Exception e) {
            e.printStackTrace();
            fragment.app.loadingView.setVisibility(View.GONE);
            fragment.app.hideLoading();
        }
    }
}
