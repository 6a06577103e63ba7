package app.ui;

import android.content.Context;
import android.widget.Toast;

import com.galmebex.ccstore.app.App;

import app.net.OkHttpTask;

import org.json.JSONObject;

/**
 * Stores the member's shelf list, then loads book info for the app's current bookId.
 */
public final class StoreTagResponse implements OkHttpTask.ResultCallback {
    public final BookDetailFragment holder;
    public final Context context;

    public StoreTagResponse(BookDetailFragment holder, Context context) {
        this.holder = holder;
        this.context = context;
    }

    @Override
    public final void onResult(String result) {
        BookDetailFragment owner = holder;
        try {
            if (result == null) {
                // These toasts use the application context rather than the fragment's activity.
                Toast.makeText(App.currentActivity, "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
            } else {
                JSONObject jo = new JSONObject(result);
                if (jo.get("status").toString().equals("200")) {
                    owner.app.shelfList = jo.getJSONArray("list");
                    // Book info loads only after the shelf list is stored. A null, failed or
                    // unparsable response loads nothing.
                    BookDetailFragment.loadBookInfo(context, owner, owner.app.bookId);
                } else {
                    Toast.makeText(App.currentActivity, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(App.currentActivity, "Something Went Wrong", Toast.LENGTH_SHORT).show();
        }
    }
}
