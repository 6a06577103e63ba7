/*
 * Handles a bookshelf list response, either saving the shelf and chaining to the score request or
 * showing a toast when the response fails.
 */
package app.ui;

import android.content.Context;
import android.widget.Toast;

import com.galmebex.ccstore.app.App;

import app.net.OkHttpTask;

import org.json.JSONObject;

/**
 * On status "200" this stores "list" into app.shelfList, then requests the score for app.bookId.
 */
public final class BookListResponseHandler3 implements OkHttpTask.ResultCallback {

    public final BookCaseCloudSync owner;
    public final Context context;

    public BookListResponseHandler3(final BookCaseCloudSync owner, final Context context) {
        super();
        this.owner = owner;
        this.context = context;
    }

    @Override
    public final void onResult(final String response) {
        final BookCaseCloudSync owner = this.owner;
        final Context context = this.context;
        String syncResponse = response;
        try {
            // A null response shows the connection toast; the second check reassigns the text and
            // always passes for non-null input.
            if ( (syncResponse != null) && (syncResponse = response.toString()) != null) {
                JSONObject json = new JSONObject(syncResponse);
                // Only status "200" continues; a parse error or a missing key is printed by the
                // catch without any toast.
                if (json.get("status").toString().equals("200")) {
                    owner.app.shelfList = json.getJSONArray("list");
                    BookCaseCloudSync.requestScore(owner, context, owner.app.bookId);
                } else {
                    Toast.makeText(App.currentActivity, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(App.currentActivity, "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
