/*
 * Handles the dynamic-message response. On status 200 it stores the parsed JSON in app.dynamicInfo
 * and then loads the shelf through the adapter. Other outcomes show a toast on adapter.activity.
 */
package app.ui;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import app.net.OkHttpTask;

import org.json.JSONObject;

public final class MessageDynamicCallback implements OkHttpTask.ResultCallback {
    public final MessageDynamicAdapter adapter;
    public final Context context;

    public MessageDynamicCallback(MessageDynamicAdapter adapter, Context context) {
        this.adapter = adapter;
        this.context = context;
    }

    @Override
    public final void onResult(String content) {
        MessageDynamicAdapter adapter = this.adapter;

        try {
            if (content != null) {
                JSONObject resultObj = new JSONObject(content);

                if (resultObj.get("status").toString().equals("200")) {
                    Log.d("MessageDynamicAdapter", "content : " + content);
                    // Set before loadMyShelf runs, so that step sees the new dynamic info.
                    adapter.app.dynamicInfo = resultObj;

                    MessageDynamicAdapter.loadMyShelf(adapter, context);
                } else {
                    Toast.makeText(adapter.activity, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(adapter.activity, "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
