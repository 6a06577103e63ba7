/*
 * Handles a book's chapter-list reply for the main activity. The parsed JSON becomes the app's
 * chapter response. Status "200" continues to loadStoreChapterDetails with the stored book id. Any
 * other status, and any exception, shows the same toast and hides both loading views.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.galmebex.ccstore.MainActivity;

import org.json.JSONObject;

import app.net.OkHttpTask;

public final class MainActivityBookCallback implements OkHttpTask.ResultCallback {
    public final MainActivity activity;
    public final Context context;
    public final String bookId;

    public MainActivityBookCallback(Context context, MainActivity mainActivity, String str) {
        this.activity = mainActivity;
        this.context = context;
        this.bookId = str;
    }

    @Override
    public final void onResult(String str) {
        // The flag starts true and is cleared only by a status other than "200". A missing
        // "status" key throws and takes the error path.
        boolean z = true;
        MainActivity mainActivity = this.activity;
        try {
            JSONObject jSONObject = new JSONObject(str);
            // The list is stored before the status check, so a failed response also replaces the
            // chapter list. A null or malformed body throws, is reported and hides progress.
            mainActivity.app.chapterResponse = jSONObject;
            if (!jSONObject.get("status").toString().equals("200")) {
                z = false;
            }
            if (z) {
                MainActivity.loadStoreChapterDetails(this.context, mainActivity, this.bookId);
                // Returning here keeps the success path away from the failure toast, and the
                // loading views are left showing.
                return;
            }
            Toast.makeText(this.context, "找不到這本書", Toast.LENGTH_SHORT).show();
            mainActivity.app.loadingView.setVisibility(View.GONE);
            mainActivity.app.hideLoading();
        } catch (Exception e) {
            e.printStackTrace();
            // Errors show the same toast as a non-200 status before loading is hidden.
            Toast.makeText(this.context, "找不到這本書", Toast.LENGTH_SHORT).show();
            mainActivity.app.loadingView.setVisibility(View.GONE);
            mainActivity.app.hideLoading();
        }
    }
}
