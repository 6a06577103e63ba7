/*
 * Handles the message list response and continues the message-loading chain. Logged-in users go on
 * to sendActPointReturn. Guests get an empty actPointReturnList and load the message data at once.
 */
package app.ui;

import android.util.Log;
import android.widget.Toast;

import app.net.OkHttpTask;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MessageListCallback3 implements OkHttpTask.ResultCallback {
    public final MessageFragment fragment;

    public MessageListCallback3(MessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(String content) {
        MessageFragment fragment = this.fragment;
        try {
            if (content != null) {
                // Empty or whitespace-only content becomes a status 200 object with an empty list,
                // so it takes the success path.
                JSONObject resultObj = content.trim().length() > 0?new JSONObject(content):new JSONObject("{\"message\":\"200\",\"status\":\"200\",\"list\":[]}");

                if (resultObj.get("status").toString().equals("200")) {
                    Log.d("MessageFragment", "result : " + content);
                    // Throws JSONException when list is missing or not an array; the catch then
                    // skips the rest.
                    resultObj.getJSONArray("list");
                    // A null or empty account is treated as a guest.
                    if(fragment.app.account != null && !fragment.app.account.equals("")){
                        fragment.sendActPointReturn(fragment.getContext(), fragment.app.account, "1");
                    }else{
                        fragment.app.actPointReturnList = new JSONArray("[]");
                        MessageFragment.loadMessageData(fragment);
                    }
                } else {
                    Toast.makeText(fragment.getActivity(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(fragment.getActivity(), "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
