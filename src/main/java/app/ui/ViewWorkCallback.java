/*
 * Handles the reply with a work's details for BookDetailFragment. On status 200 it stores the JSON
 * in app.bookInfo and sends an analytics event and a view_works Firebase event, whose origin
 * depends on pageCode. It then calls loadBookDetail. A non-200 status, a null reply or an
 * exception hides loading instead.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.galmebex.ccstore.MainActivity;
import app.model.AnalyticsTracker;
import app.net.OkHttpTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class ViewWorkCallback implements OkHttpTask.ResultCallback {
    public final BookDetailFragment owner;
    public final Context context;

    /**
     * The context is accepted as a MainActivity, which the Firebase cast below relies on.
     */
    public ViewWorkCallback(BookDetailFragment owner, MainActivity context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onResult(String resultText) {
        Context context = this.context;
        BookDetailFragment r = this.owner;
        try {
            if (resultText != null) {
                JSONObject jObject = new JSONObject(resultText);
                if (jObject.get("status").toString().equals("200")) {
                    r.app.bookInfo = jObject;
                    String contentTypeName = MainActivity.getContentTypeName(jObject.get("contenttype").toString());
                    // pageCode "0" selects the fixed home page path. Any other code builds the
                    // path from the content type name.
                    String pageName = r.pageCode.equals("0") ? "市集/首頁" : "市集/" + contentTypeName + "/主頁";
                    // The get() values are concatenated directly, so a JSON null appears as the
                    // text null, while a missing key throws.
                    AnalyticsTracker.sendEvent(context, "作品頁來源", "首頁、頻道主頁", pageName, "市集/" + contentTypeName + "/作品頁/" + jObject.get("main_category") + "/" + jObject.get("sub_category") + "/" + jObject.get("title"));
                    List<String> fbDetailKey = new ArrayList<>();
                    List<String> fbDetailValue = new ArrayList<>();
                    fbDetailKey.add("item_name");
                    fbDetailValue.add(jObject.get("title").toString());
                    fbDetailKey.add("origin");
                    fbDetailValue.add("/" + pageName);
                    ((MainActivity) context).logFirebaseEvent("view_works", fbDetailKey, fbDetailValue);
                    // Runs only after bookInfo has been set and the events have been sent.
                    BookDetailFragment.loadBookDetail(r, context);
                    return;
                }
                // Non-200 status: show "not found" and hide the loading view.
                Toast.makeText(context, "找不到這本書", Toast.LENGTH_SHORT).show();
                r.app.loadingView.setVisibility(View.GONE);
                r.app.hideLoading();
                return;
            }
            // A null reply leaves the loading view's visibility unchanged and only calls
            // hideLoading.
            Toast.makeText(context, "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
            r.app.hideLoading();
        } catch (Exception e) {
            e.printStackTrace();
            // Exceptions hide loading the same way a non-200 status does, but show no toast.
            r.app.loadingView.setVisibility(View.GONE);
            r.app.hideLoading();
        }
    }
}
