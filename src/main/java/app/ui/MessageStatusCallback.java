package app.ui;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.net.OkHttpTask;

import org.json.JSONObject;

/**
 * Handles the message status response and chooses the next request.
 */
public final class MessageStatusCallback implements OkHttpTask.ResultCallback {

    public final MessageDynamicAdapter adapter;
    public final Context context;

    public MessageStatusCallback(MessageDynamicAdapter adapter, Context context) {
        this.adapter = adapter;
        this.context = context;
    }

    @Override
    public void onResult(String result) {
        try {
            // A null or non-JSON result throws here; the catch logs it and hides the loading view.
            JSONObject object = new JSONObject(result);
            // Stored before the status check, so failed responses also replace the previous one.
            adapter.app.newestChapter = object;
            Log.d("MessageDynamicAdapter", "status : " + object.get("status").toString());
            if (object.get("status").toString().equals("200")) {
                // A non-empty account loads the account data first; otherwise the score is posted
                // directly with app.bookId.
                if (adapter.app.account != null && !adapter.app.account.isEmpty()) {
                    MessageDynamicAdapter.loadAccount(adapter, context);
                } else {
                    MessageDynamicAdapter.postScore(adapter, context, adapter.app.bookId);
                }
            } else {
                Toast.makeText(context, "找不到這本書", Toast.LENGTH_SHORT).show();
                // Any non-200 status hides the loading view and resets app state.
                adapter.app.loadingView.setVisibility(View.GONE);
                adapter.app.resetState();
            }
        } catch (Exception e) {
            e.printStackTrace();
            adapter.app.loadingView.setVisibility(View.GONE);
            adapter.app.resetState();
        }
    }
}
