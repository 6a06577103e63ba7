/*
 * Handles the response of a category store request. A non-null body is parsed as JSON, and a
 * "status" of "200" stores its "list" array on the shared App and then loads scores for the app's
 * current book id. Any other outcome shows a toast on App.currentActivity.
 */
package app.ui;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.galmebex.ccstore.app.App;

import app.net.OkHttpTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CateStoreCallback implements OkHttpTask.ResultCallback {
    public final Context context;
    public final NovelCategoryStoreFragment pager;

    public CateStoreCallback(NovelCategoryStoreFragment novelCategoryStoreFragment, Context context) {
        this.pager = novelCategoryStoreFragment;
        this.context = context;
    }

    @Override // app.net.OkHttpTask.ResultCallback
    public final void onResult(String result) {
        NovelCategoryStoreFragment novelCategoryStoreFragment = this.pager;
        try {
            // A null result is taken as no response at all, which gets the connection-check toast
            // rather than the generic error toast.
            if (result != null) {
                Log.d("NovelCateStorePager", "result : ".concat(result));
                JSONObject json = new JSONObject(result);
                // The status is compared as text, so a numeric 200 and a string "200" both pass.
                if (json.get("status").toString().equals("200")) {
                    JSONArray list = json.getJSONArray("list");
                    App app = novelCategoryStoreFragment.app;
                    // Stored on App, where the shelf pages read the list.
                    app.shelfList = list;
                    NovelCategoryStoreFragment.loadScore(novelCategoryStoreFragment, this.context, app.bookId);
                } else {
                    novelCategoryStoreFragment.app.getClass();
                    Toast.makeText(App.currentActivity, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }
            } else {
                novelCategoryStoreFragment.app.getClass();
                Toast.makeText(App.currentActivity, "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(App.currentActivity, "Something Went Wrong", Toast.LENGTH_SHORT).show();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
}
