/*
 * Handles the reply to an account-info request. It parses the JSON text, and when status is "200"
 * it stores the "list" array as the app's message list and passes the writer account given at
 * construction to MessageDynamicAdapter.sendMessage. A null result or any other status only shows
 * a short toast. Parse errors are printed and otherwise ignored, so nothing is stored or sent.
 */
package app.ui;

import android.util.Log;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

import app.net.OkHttpTask;

/** 回傳結果處理 */
public final class AccountInfoCallback2 implements OkHttpTask.ResultCallback {
    public final MessageDynamicAdapter adapter;
    public final String writerAccount;

    public AccountInfoCallback2(MessageDynamicAdapter adapter, String writerAccount){
        this.adapter = adapter;
        this.writerAccount = writerAccount;
    }

    @Override
    public void onResult(String result) {
        MessageDynamicAdapter adapter = this.adapter;

        try {
            if (result != null) {

                JSONObject json = new JSONObject(result);

                // Status is compared as text, so either a numeric 200 or the string "200" passes.
                if (json.get("status").toString().equals("200")) {

                    Log.d("MessageDynamicAdapter", "result : " + result);

                    JSONArray list = new JSONArray(json.getJSONArray("list").toString());

                    // An empty list still leaves messageList set to an empty array, so sendMessage
                    // runs with a non-null list on every successful reply.
                    if (list.length() == 0) {

                        json = new JSONObject("{\"message\":\"200\",\"status\":\"200\",\"list\":[]}");

                        adapter.app.messageList = json.getJSONArray("list");
                    }
                    else adapter.app.messageList = list;

                    MessageDynamicAdapter.sendMessage(adapter, adapter.activity, this.writerAccount);

                }
                else Toast.makeText(adapter.activity, "Something Went Wrong", Toast.LENGTH_SHORT).show();

            }
            else Toast.makeText(adapter.activity, "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
