/*
 * Receives the raw response of a book lookup from OkHttpTask and picks the fragment's next load
 * step. A parse failure or a missing status hides the loading view and stops. A status other than
 * "200" also shows a toast and hides loading.
 */
package app.ui;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.galmebex.ccstore.app.App;

import org.json.JSONObject;

import app.net.OkHttpTask;

/**
 * Handles the book data response. It stores the parsed JSON on app.chapterResponse, then loads as member
 * or guest depending on the login token.
 */
public final class ChapterResultCallback implements OkHttpTask.ResultCallback {

    public final BookCategoryStoreViewPagerFragment fragment;

    public final Context context;

    public ChapterResultCallback(BookCategoryStoreViewPagerFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public final void onResult(String result) {
        boolean found;
        // The parsed object is stored on the app before the status is checked, so a non-200
        // response still replaces chapterResponse.
        try {
            JSONObject object = new JSONObject(result);
            this.fragment.app.chapterResponse = object;
            Log.d("BookCatStoreViewPager", "status : " + object.get("status").toString());
            // The status is compared as text, so a numeric 200 and the string "200" both match.
            found = object.get("status").toString().equals("200");
        } catch (Exception e) {
            e.printStackTrace();
            this.fragment.app.loadingView.setVisibility(View.GONE);
            this.fragment.app.hideLoading();
            return;
        }
        try {
            if (found) {
                App app = this.fragment.app;
                String token = app.cookie;
                // A null or empty cookie means a guest, who goes straight to loadScore for
                // app.bookId and skips account data.
                if (token != null && !token.isEmpty()) {
                    BookCategoryStoreViewPagerFragment.loadAccountData(this.fragment, this.context);
                    return;
                }
                BookCategoryStoreViewPagerFragment.loadScore(this.fragment, this.context, app.bookId);
                return;
            }
            Toast.makeText(this.context, "找不到這本書", Toast.LENGTH_SHORT).show();
            this.fragment.app.loadingView.setVisibility(View.GONE);
            this.fragment.app.hideLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
