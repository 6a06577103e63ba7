/*
 * Processes the reply to a message list request for MessageDynamicAdapter. A non-blank reply is
 * parsed, and a blank one is treated as a successful empty list. On status 200 the list is split
 * by message_type into two app-wide arrays, and then loadWriterAccount runs with the stored key.
 * Other statuses, a null reply and any exception each show a toast on the adapter's activity.
 */
package app.ui;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import app.net.OkHttpTask;

import com.galmebex.ccstore.app.App;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MessageCallback
        implements OkHttpTask.ResultCallback {

    public final MessageDynamicAdapter owner;
    public final String key;

    public MessageCallback(
            MessageDynamicAdapter adapter,
            Activity activity,
            String key
    ) {
        // The activity argument is not stored; every toast uses the adapter's own activity.
        this.owner = adapter;
        this.key = key;
    }

    @Override
    public final void onResult(String s){
        MessageDynamicAdapter owner = this.owner;
        try {
            JSONObject jsonObject;

            // A null reply is reported as a network connection problem rather than as a server
            // error.
            if (s != null) {
                if (s.trim().length() > 0) {
                    jsonObject = new JSONObject(s);
                } else {
                    // received empty data
                    jsonObject = new JSONObject(
                            "{\"message\":\"200"
                                    + "\",\"status\":\"200"
                                    + "\",\"list\":[]}"
                    );
                }

                // The status is compared as text, so both the number 200 and the string "200"
                // pass.
                if (jsonObject.get("status").toString().equals("200")) {
                    Log.d("MessageDynamicAdapter", "content : " + s);

                    JSONArray jsonArray;

                    // The list is copied by reparsing its text, so the arrays filled below hold
                    // new objects rather than the ones inside jsonObject.
                    jsonArray = new JSONArray(
                            jsonObject.getJSONArray("list").toString()
                    );
                    App app = owner.app;
                    // Both arrays are replaced, not appended to, so each reply fully replaces
                    // earlier messages. With an empty list, both arrays end up empty.
                    app.typeOneTwoMessages = new JSONArray();
                    app.typeThreeFourMessages = new JSONArray();

                    for (int i = 0; i < jsonArray.length(); i++) {
                        // An element without message_type is dropped like any other unknown type.
                        if (jsonArray.getJSONObject(i).optString("message_type").equals("1")
                                || jsonArray.getJSONObject(i).optString("message_type").equals("2")) {
                            app.typeOneTwoMessages.put(jsonArray.getJSONObject(i));
                        } else if (jsonArray.getJSONObject(i).optString("message_type").equals("3")
                                || jsonArray.getJSONObject(i).optString("message_type").equals("4")) {
                            app.typeThreeFourMessages.put(jsonArray.getJSONObject(i));
                        }
                    }

                    // This runs only after both arrays are filled, so loadWriterAccount sees this
                    // reply's messages.
                    MessageDynamicAdapter.loadWriterAccount(owner, key);
                } else {
                    Toast.makeText(
                            owner.activity,
                            "Something Went Wrong",
                            Toast.LENGTH_SHORT
                    ).show();
                }
            } else {
                Toast.makeText(
                        owner.activity,
                        "請確認網路連線狀態",
                        Toast.LENGTH_SHORT
                ).show();
            }
        } catch (Exception e) {
            // A missing list or bad JSON lands here. If the failure comes before the reset above,
            // the arrays keep their earlier messages.
            e.printStackTrace();
            Toast.makeText(
                    owner.activity,
                    "Something Went Wrong",
                    Toast.LENGTH_SHORT
            ).show();
        }
    }
}
