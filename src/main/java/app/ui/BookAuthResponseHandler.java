/*
 * Handles the author-list reply. A null result toasts a connection message. Status 200 stores list
 * in app.authList and then calls loadScore for app.bookId. Any other status toasts a generic
 * error.
 */
package app.ui;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.galmebex.ccstore.app.App;

import app.net.OkHttpTask;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BookAuthResponseHandler implements OkHttpTask.ResultCallback {
    public final BookInfoAuthorFragment pager;
    public final Context context;
    
    public BookAuthResponseHandler(final BookInfoAuthorFragment pager, final Context context) {
        this.pager = pager;
        this.context = context;
    }
    
    @Override
    public void onResult(final String result) {
        try {
            if (result != null) {
                Log.d("BookInfoAuthDataBkPager", "content : " + result);
                final JSONObject jsonObject = new JSONObject(result);
                // status is compared as text, so a numeric 200 and the string "200" both pass.
                if (jsonObject.get("status").toString().equals("200")) {
                    final JSONArray jsonArray = jsonObject.getJSONArray("list");
                    final App app = this.pager.app;
                    app.authList = jsonArray;
                    BookInfoAuthorFragment.loadScore(this.pager, this.context, app.bookId);
                }
                else {
                    Toast.makeText(App.currentActivity, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }
            }
            else {
                Toast.makeText(App.currentActivity, "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception ex) {
            // Parse errors are only printed, so no toast is shown and nothing is stored.
            ex.printStackTrace();
        }
    }
}
