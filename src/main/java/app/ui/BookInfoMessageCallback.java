/*
 * Handles a chapter response for MessageAdapter. The parsed JSON is stored as the app's
 * chapterResponse, and status "200" hands control to loadChapterPage. Other statuses and failures
 * both show the same toast and hide the loading indicators.
 */
package app.ui;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import org.json.JSONObject;

import app.net.OkHttpTask;

public final class BookInfoMessageCallback implements OkHttpTask.ResultCallback {
    public final Context context;
    public final MessageAdapter owner;

    public BookInfoMessageCallback(MessageAdapter ownerVal, Context contextVal) {
        this.owner = ownerVal;
        this.context = contextVal;
    }

    @Override
    public final void onResult(String result) {
        MessageAdapter messageAdapt = this.owner;
        Context context = this.context;
        try {
            // Any parse or key failure ends in the catch, which hides the loading view and shows a toast.
            JSONObject jb = new JSONObject(result);
            // The response is stored before the status check, so an error response also replaces
            // the previous chapterResponse.
            messageAdapt.app.chapterResponse = jb;
            // The status is logged for every response that parses, before the branch is taken.
            Log.d("BookInfoAuthMsgPgAdpt", "status : " + jb.get("status").toString());
            if (jb.get("status").toString().equals("200")) {
                MessageAdapter.loadChapterPage(messageAdapt, context);
                return;
            }
            Toast.makeText(context, "找不到這本書", Toast.LENGTH_SHORT).show();
            // Both the loading view and hideLoading are used, so both indicators are cleared on
            // this path.
            messageAdapt.app.loadingView.setVisibility(View.GONE);
            messageAdapt.app.hideLoading();
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(context, "找不到這本書", Toast.LENGTH_SHORT).show();
            messageAdapt.app.loadingView.setVisibility(View.GONE);
            messageAdapt.app.hideLoading();
        }
    }
}
