/*
 * Handles the JSON response of a book lookup for a BookDetailFragment. A parsed response is stored
 * on the host through setBookResult before its status is checked, so non-200 results are stored
 * too. A 200 status shows the book. Any other status shows a toast, hides the content layout and
 * stops loading. A null response shows a different toast, and any exception only stops loading.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import org.json.JSONObject;

import app.net.OkHttpTask;

public final class BookLookupCallback2 implements OkHttpTask.ResultCallback {
    public final BookDetailFragment fragment;
    public final Context context;

    public BookLookupCallback2(BookDetailFragment bookDetailFragment, Context appContext) {
        this.fragment = bookDetailFragment;
        this.context = appContext;
    }

    @Override
    public final void onResult(String response) {
        Context context = this.context;
        BookDetailFragment fragment = this.fragment;
        try {
            if (response != null) {
                JSONObject contextJson = new JSONObject(response);
                // This runs before the status check, so a failed lookup still replaces the host's
                // stored result.
                fragment.host.setBookResult(contextJson);
                if (contextJson.get("status").toString().equals("200")) {
                    BookDetailFragment.showBook(fragment, context);
                } else {
                    Toast.makeText(context, "\u627e\u4e0d\u5230\u9019\u672c\u66f8", Toast.LENGTH_SHORT).show();
                    fragment.host.contentLayout.setVisibility(View.GONE);
                    fragment.host.hideLoading();
                }
            } else {
                Toast.makeText(context, "\u8acb\u78ba\u8a8d\u7db2\u8def\u9023\u7dda\u72c0\u614b", Toast.LENGTH_SHORT).show();
                fragment.host.hideLoading();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any parse error, including a missing status key, still hides the loading indicator
            // so the screen is not left spinning.
            fragment.host.hideLoading();
        }
    }
}
