/*
 * Handles the newest-chapter response for a MessageAdapter and chooses which request comes next.
 * The parsed object is kept in app.newestChapter. A "200" status then loads either the score or
 * the account summary. Other statuses show a not-found toast, hide the loading view and go back.
 */
package app.ui;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.net.OkHttpTask;

import org.json.JSONObject;

public final class BookAuthMsgCallback implements OkHttpTask.ResultCallback {

    public final Context context;
    public final MessageAdapter fragment;


    public BookAuthMsgCallback(MessageAdapter f, Context c) {
        this.fragment = f;
        this.context = c;

    }


    @Override
    public void onResult(String resultStr) {
        try {
            String tag = "BookInfoAuthMsgPgAdpt";
            // A null result makes toString() throw; the catch below turns that into the
            // connection-failure toast.
            JSONObject jsObj = new JSONObject(resultStr.toString());
            // Stored before the status check, so a failed response replaces it too.
            this.fragment.app.newestChapter = jsObj;
            Log.d(tag, "status : " + jsObj.get("status").toString());
            boolean getStatus = jsObj.get("status").toString().equals("200");
            if (getStatus) {
                // With no member token, the score for app.bookId loads next. Otherwise the
                // account summary loads.
                if (this.fragment.app.cookie == null || "".equals(this.fragment.app.cookie)) {
                    MessageAdapter.loadScore(this.fragment, this.context, fragment.app.bookId);
                } else {
                    MessageAdapter.loadAccountSummary(this.fragment, this.context);
                }
            } else {
                Toast.makeText(this.context, "找不到這本書", Toast.LENGTH_SHORT).show();
                this.fragment.app.loadingView.setVisibility(View.GONE);
                this.fragment.app.goBack();
            }
        } catch (Exception e) {
            // Any failure here hides the loading view but, unlike a non-200 status, stays on the
            // current screen.
            e.printStackTrace();
            Toast.makeText(this.context, "網路連線失敗", Toast.LENGTH_SHORT).show();
            this.fragment.app.loadingView.setVisibility(View.GONE);
        }

    }
}
