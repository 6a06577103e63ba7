package app.ui;

import android.content.Context;
import android.widget.Toast;

import app.net.OkHttpTask;

import com.galmebex.ccstore.app.App;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * On status 200 this stores the "list" array as the app's shelf list, then loads scores using
 * app.listParam.
 */
public final class ListLoadCallback implements OkHttpTask.ResultCallback {
    public final BookDetailFragment2 fragment;
    public final Context context;

    public ListLoadCallback(BookDetailFragment2 fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public void onResult(String result) {
        BookDetailFragment2 fragment2 = this.fragment;
        try {
            if (result != null) {
                JSONObject jSONObject = new JSONObject(result);
                if (jSONObject.get("status").toString().equals("200")) {
                    // If "list" is missing, this throws. shelfList keeps its old value and no
                    // score load happens.
                    JSONArray jSONArray = jSONObject.getJSONArray("list");
                    fragment2.app.shelfList = jSONArray;
                    BookDetailFragment2.loadScore(fragment2, context, fragment2.app.bookId);
                } else {
                    // Toasts here use App.currentActivity, not the fragment's activity.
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
