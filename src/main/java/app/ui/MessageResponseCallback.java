/*
 * Handles the message list reply for MessageFragment. On status 200 the list is copied into
 * app.actPointReturnList. The first entry's give_upoint_date_timestamp is saved in preferences
 * named by the account. Then the activity shows loading and the fragment loads its message data. A
 * null reply shows a connection toast, other statuses do nothing, and parse errors are printed.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import app.net.OkHttpTask;
import com.galmebex.ccstore.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MessageResponseCallback
        implements OkHttpTask.ResultCallback {
    public final MessageFragment fragment;
    public final Context context;

    public MessageResponseCallback(MessageFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public void onResult(String result) {
        MessageFragment fragment = this.fragment;
        try {
            if (result != null) {
                JSONObject responseObject;
                // An empty response is treated as an empty message list
                if (result.trim().length() > 0) {
                    responseObject = new JSONObject(result);
                } else {
                    responseObject = new JSONObject("{\"message\":\"200\",\"status\":\"200\",\"list\":[]}");
                }
                {
                    // A non-200 status is dropped without a toast and without starting any load.
                    if (responseObject.get("status").toString().equals("200")) {
                        Log.d("MessageFragment", "result : " + result);
                        // The list is parsed again from its string form, so actPointReturnList is a
                        // separate array from the one in responseObject.
                        JSONArray list = new JSONArray(responseObject.getJSONArray("list").toString());
                        fragment.app.actPointReturnList = list;

                        if (list.length() > 0) {
                            // edit SharedPreferences
                            SharedPreferences shared = context.getSharedPreferences(fragment.app.account, Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = shared.edit();
                            Log.d("MessageFragment", "// 20210518 hanwei " + shared.getString(fragment.app.account, "0"));
                            // Only the first entry's timestamp is saved, overwriting the earlier
                            // one, and commit writes it synchronously. If that field is missing,
                            // the JSONException skips the loading and reload steps below.
                            editor.putString(fragment.app.account, list.getJSONObject(0).getString("give_upoint_date_timestamp")).commit();
                        }
                        ((MainActivity) fragment.getActivity()).setFragmentLoading();
                        MessageFragment.loadMessageData(fragment);
                    }
                }
            } else {
                Toast.makeText(fragment.getActivity(), "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
