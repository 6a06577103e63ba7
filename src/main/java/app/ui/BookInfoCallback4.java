/*
 * Handles a book-info response for AuthorDataAdapter. A null result shows a connectivity toast and
 * hides loading. Status "200" stores the JSON as bookInfo, sends an analytics event built from its
 * fields and then loads the chapter list. Other statuses show a toast, and exceptions hide loading
 * without a toast.
 */
package app.ui;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.model.AnalyticsTracker;

import com.galmebex.ccstore.MainActivity;

import org.json.JSONObject;

import app.net.OkHttpTask;

public final class BookInfoCallback4 implements OkHttpTask.ResultCallback {
    public final Context context;
    public final AuthorDataAdapter owner;

    public BookInfoCallback4(AuthorDataAdapter ownerVal, Context contextVal) {
        this.owner = ownerVal;
        this.context = contextVal;
    }

    @Override
    public final void onResult(String result) {
        AuthorDataAdapter bookAuthFragm = this.owner;
        Context context = this.context;
        try {
            // A null result is reported as a connectivity problem, separate from a bad or
            // unparseable response.
            if (result == null) {
                Toast.makeText(bookAuthFragm.activity, "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
                bookAuthFragm.app.hideLoading();
                return;
            }
            JSONObject jb = new JSONObject(result);
            if (jb.get("status").toString().equals("200")) {
                Log.d("BookInfoAuthDataPgAdpt", "content : " + result);
                bookAuthFragm.app.bookInfo = jb;
                // Fails (and is logged) when the context is not a MainActivity
                MainActivity mainActivity = (MainActivity) context;
                // The event label is a slash-joined path of the mapped contenttype, main_category,
                // sub_category and title. If any of these keys is missing, this throws and the
                // chapter list is not loaded.
                AnalyticsTracker.sendEvent(context, "作品頁來源", "分類頁", bookAuthFragm.app.currentScreenName, "市集/" + MainActivity.getContentTypeName(jb.get("contenttype").toString()) + "/作品頁/" + jb.get("main_category").toString() + "/" + jb.get("sub_category").toString() + "/" + jb.get("title").toString());
                AuthorDataAdapter.loadChapterList(bookAuthFragm, context);
                return;
            }
            Toast.makeText(context, "找不到這本書", Toast.LENGTH_SHORT).show();
            bookAuthFragm.app.loadingView.setVisibility(View.GONE);
            bookAuthFragm.app.hideLoading();
        } catch (Exception ex) {
            ex.printStackTrace();
            // The catch hides both loading indicators, as the non-200 path does, but shows no
            // toast.
            bookAuthFragm.app.loadingView.setVisibility(View.GONE);
            bookAuthFragm.app.hideLoading();
        }
    }
}
