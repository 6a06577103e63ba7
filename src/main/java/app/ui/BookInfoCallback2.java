/*
 * Handles the text reply of a book lookup. It parses the reply as JSON, stores it on the
 * fragment's app object, and on status "200" hands control to
 * SearchViewPagerFragment.loadChapters. Any other status shows a not-found toast, hides the
 * loading view and resets the app state.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import app.net.OkHttpTask;

import org.json.JSONObject;

public final class BookInfoCallback2 implements OkHttpTask.ResultCallback {
    public final SearchViewPagerFragment fragment;
    public final Context context;

    public BookInfoCallback2(SearchViewPagerFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    final public void onResult(String result) {
        JSONObject jsonObject;
        boolean loadBookInfo_success;
        try {
            jsonObject = new JSONObject(result);
            // The chapter list is stored before the status is checked, so a non-200 reply is still
            // kept. Unparsable JSON or a missing "status" hides the loading view and returns
            // from here.
            this.fragment.app.chapterResponse = jsonObject;
            // get(...).toString() lets both a numeric 200 and the string "200" pass the check.
            loadBookInfo_success = jsonObject.get("status").toString().equals("200");
        } catch (Exception e) {
            e.printStackTrace();
            this.fragment.app.loadingView.setVisibility(View.GONE);
            this.fragment.app.resetState();
            return;
        }
        Context context = this.context;
        SearchViewPagerFragment fragment = this.fragment;
        // Exceptions from this step are only printed, so the loading view is not hidden and
        // resetState is not called on this path.
        try {
            if (loadBookInfo_success) {
                SearchViewPagerFragment.loadChapters(fragment, context);
            } else {
                Toast.makeText(context, "找不到這本書", Toast.LENGTH_SHORT).show();
                fragment.app.loadingView.setVisibility(View.GONE);
                fragment.app.resetState();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
}
