/*
 * Handles the book info reply for a MessageAdapter. A null reply shows a network toast. A status
 * of "200" stores the JSON as app.bookInfo, sends an analytics event and loads the chapters. Any
 * other status shows a not-found toast and hides the info view. Every path except the success path
 * calls hideLoading, including a parse failure or missing key caught below.
 */
package app.ui;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.model.AnalyticsTracker;
import app.net.OkHttpTask;

import com.galmebex.ccstore.MainActivity;

import org.json.JSONObject;

public final class BookInfoResponseCallback implements OkHttpTask.ResultCallback {
    public final MessageAdapter owner;
    public final Context context;
    public BookInfoResponseCallback(MessageAdapter owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onResult(final String data) {
        final MessageAdapter owner = this.owner;
        Context context = this.context;
        try {
            if (data != null) {
                JSONObject json = new JSONObject(data);
                String s = json.get("status").toString();
                if (s.equals("200")) {
                    Log.d("BookInfoAuthMsgPgAdpt", "content : " + data);
                    // bookInfo is stored before the other keys are read, so a missing contenttype
                    // or title still leaves it set while the catch skips loadChapters.
                    owner.app.bookInfo = json;
                    // context is cast to MainActivity. Any other Context throws, and the catch
                    // below logs it and ends loading.
                    String contentTypeName = ((MainActivity) context).getContentTypeName(json.get("contenttype").toString());
                    String source = owner.app.currentScreenName;
                    // The event label joins the type name, main category, sub category and title
                    // with slashes after a fixed prefix.
                    AnalyticsTracker.sendEvent(context, "作品頁來源", "分類頁", source, "市集/" + contentTypeName + "/作品頁/" + json.get("main_category").toString() + "/" + json.get("sub_category").toString() + "/" + json.get("title").toString());
                    MessageAdapter.loadChapters(owner, context);
                    return;
                }
                Toast.makeText(context, "找不到這本書", Toast.LENGTH_SHORT).show();
                owner.app.infoView.setVisibility(View.GONE);
                owner.app.hideLoading();
                return;
            }
            Toast.makeText(owner.activity, "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
            owner.app.hideLoading();
        } catch (Exception e) {
            e.printStackTrace();
            owner.app.hideLoading();
        }
    }
}
