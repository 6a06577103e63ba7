/*
 * Handles the book lookup reply by storing the parsed JSON in app.chapterResponse. A "200" status
 * then loads chapter details through BookDetailFragment2.loadChapterDetailByCategory. Any other
 * status shows a book-not-found toast and takes down the loading indicator.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import app.net.OkHttpTask;

import org.json.JSONObject;

public final class BookLookupResponseHandler implements OkHttpTask.ResultCallback {

    // the fragment that created this response handler
    public final BookDetailFragment2 fragment;

    // context passed on when loading the chapter details
    public final Context context;

    public BookLookupResponseHandler(BookDetailFragment2 fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public final void onResult(String result) {
        try {
            JSONObject jso = new JSONObject(result);
            // Stored before the status check, so a lookup that fails with a non-200 status still
            // replaces the previous chapterResponse.
            fragment.app.chapterResponse = jso;
            if (jso.get("status").toString().equals("200")) {
                BookDetailFragment2.loadChapterDetailByCategory(fragment, context);
            } else {
                Toast.makeText(fragment.getActivity(), "找不到這本書", Toast.LENGTH_SHORT).show();
                // Both loadingView's visibility and hideLoading are applied, in this branch and in
                // the catch, so the indicator is cleared on every non-success path.
                fragment.app.loadingView.setVisibility(View.GONE);
                fragment.app.hideLoading();
            }
        } catch (Exception e) {
            // Errors are printed, and the loading view is hidden.
            e.printStackTrace();
            fragment.app.loadingView.setVisibility(View.GONE);
            fragment.app.hideLoading();
        }
    }
}
