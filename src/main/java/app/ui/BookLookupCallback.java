/*
 * Handles the reply to a book lookup from the see-more screen. The parsed JSON is stored on the
 * app as the chapter response. A status of "200" continues to loadChapterPage, while any other
 * status shows a toast and hides both loading views.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import org.json.JSONObject;

import app.net.OkHttpTask;

public final class BookLookupCallback implements OkHttpTask.ResultCallback {
    public final Context context;
    public final HomeSeeMoreFragment host;

    public BookLookupCallback(HomeSeeMoreFragment homeSeeMoreFragment, Context context) {
        this.host = homeSeeMoreFragment;
        this.context = context;
    }

    @Override
    public final void onResult(String result) {
        // found starts true and is cleared only by a status other than "200". A missing "status"
        // key throws instead and takes the catch path.
        boolean found = true;
        HomeSeeMoreFragment fragment = this.host;
        try {
            JSONObject json = new JSONObject(result);
            // The list is stored before the status check, so a failed lookup also replaces the
            // chapter list. A null or malformed body throws, is logged and ends loading.
            fragment.app.chapterResponse = json;
            // The status is compared as text, so both a numeric 200 and the string "200" pass.
            if (!json.get("status").toString().equals("200")) {
                found = false;
            }
            if (found) {
                HomeSeeMoreFragment.loadChapterPage(fragment, this.context);
            } else {
                Toast.makeText(this.context, "找不到這本書", Toast.LENGTH_SHORT).show();
                fragment.app.loadingView.setVisibility(View.GONE);
                fragment.app.hideLoading();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The catch hides the loading views without a toast.
            fragment.app.loadingView.setVisibility(View.GONE);
            fragment.app.hideLoading();
        }
    }
}
