/*
 * Parses a message list reply for MessageFollowAdapter and stores the results on the shared App,
 * where the adapter held in app.messageAdapter renders them. A blank reply counts as a successful
 * empty list. There is no refresh spinner to stop, and exceptions are printed without a toast.
 */
package app.ui;

import android.widget.Toast;

import com.galmebex.ccstore.app.App;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.net.OkHttpTask;

/**
 * Handles a list reply for MessageFollowAdapter the same way as ChapterListHandler. Notifications go
 * through app.messageAdapter instead of a screen adapter.
 */
public final class MessageTaskCallback implements OkHttpTask.ResultCallback {
    public final MessageFollowAdapter fragment;

    public MessageTaskCallback(MessageFollowAdapter fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(String response) {
        JSONObject jSONObject;
        MessageFollowAdapter adapter = this.fragment;
        try {
            if (response != null) {
                if (response.trim().length() > 0) {
                    jSONObject = new JSONObject(response);
                } else {
                    jSONObject = new JSONObject("{\"message\":\"200\",\"status\":\"200\",\"list\":[]}");
                }
                String status = jSONObject.get("status").toString();
                if (status.equals("200")) {
                    // Parsing the text again gives a copy separate from the reply object.
                    JSONArray list = new JSONArray(jSONObject.getJSONArray("list").toString());
                    App app = adapter.app;
                    app.resultList = list;
                    try {
                        // keep at most the first ten entries
                        app.previewList = new JSONArray();
                        // Example: 12 entries give a preview of the first 10; 7 entries give all
                        // 7.
                        if (adapter.app.resultList.length() > 10) {
                            for (int i = 0; i < 10; i++) {
                                app.previewList.put(app.resultList.getJSONObject(i));
                            }
                        } else {
                            for (int i = 0; i < adapter.app.resultList.length(); i++) {
                                app.previewList.put(app.resultList.getJSONObject(i));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Here 998 is sent only after a "200" status, and always before parseMessages.
                    ((MessageDynamicAdapter) app.messageAdapter).setLoadState(998);
                    ((MessageDynamicAdapter) app.messageAdapter).parseMessages(Boolean.TRUE);
                } else {
                    // Reached when the status is anything other than "200".
                    Toast.makeText(adapter.activity, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }
            } else {
                // Reached when the reply is null, which is reported as a network problem.
                Toast.makeText(adapter.activity, "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Failures, including app.messageAdapter not being a MessageDynamicAdapter, are only
            // printed, with no toast.
            e.printStackTrace();
        }
    }
}
