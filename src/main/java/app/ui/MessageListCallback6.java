/*
 * Handles the message list reply for the author message fragment. A blank reply is replaced by an
 * empty status-200 reply, so it clears both lists. A null reply or a non-200 status shows a toast
 * instead and leaves the lists unchanged. After both lists are rebuilt, the refresh indicator
 * stops and the adapter parses the messages.
 */
package app.ui;

import android.util.Log;
import android.widget.Toast;

import app.net.OkHttpTask;

import com.galmebex.ccstore.app.App;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills app.messages and app.authorMessages from the message list reply.
 */
final class MessageListCallback6 implements OkHttpTask.ResultCallback {
    private final BookInfoAuthorMessageFragment fragment;

    MessageListCallback6(BookInfoAuthorMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(String result) {
        JSONObject jsonObject;
        JSONArray jsonArray;
        BookInfoAuthorMessageFragment fragment = this.fragment;
        try {
            if (result != null) {
                if (result.trim().length() > 0) {
                    // Only a non-blank reply sets the adapter's load state to 998 and refreshes it
                    // before parsing. A blank reply skips this step.
                    MessageAdapter adapter = this.fragment.adapter;
                    adapter.loadState = 998;
                    adapter.notifyDataSetChanged();
                    jsonObject = new JSONObject(result);
                } else {
                    jsonObject = new JSONObject("{\"message\":\"200\",\"status\":\"200\",\"list\":[]}");
                }
                if (jsonObject.get("status").toString().equals("200")) {
                    Log.d("BookInfAuthDataMsgPager", "content : " + result);
                    jsonArray = new JSONArray(jsonObject.getJSONArray("list").toString());
                    // Each reply rebuilds messages rather than appending to it. Only message types
                    // "1" and "2" are kept: types [1, 3, 2] keep the first and third entries.
                    this.fragment.app.messages = new JSONArray();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // An entry without message_type throws and aborts the whole reply.
                        // messages is then left partly filled and the refresh indicator keeps
                        // running.
                        if (jsonArray.getJSONObject(i).getString("message_type").equals("1")
                                || jsonArray.getJSONObject(i).getString("message_type").equals("2")) {
                            this.fragment.app.messages.put(jsonArray.getJSONObject(i));
                        }
                    }
                    try {
                        this.fragment.app.authorMessages = new JSONArray();
                        // authorMessages holds at most the first 10: 25 kept messages give 10, and
                        // 4 give 4.
                        if (this.fragment.app.messages.length() > 10) {
                            for (int i2 = 0; i2 < 10; i2++) {
                                App app = this.fragment.app;
                                app.authorMessages.put(this.fragment.app.messages.getJSONObject(i2));
                            }
                        } else {
                            for (int i2 = 0; i2 < this.fragment.app.messages.length(); i2++) {
                                App app = this.fragment.app;
                                app.authorMessages.put(this.fragment.app.messages.getJSONObject(i2));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Runs after both lists are built, so parseMessages(true) sees the new
                    // messages.
                    this.fragment.refreshLayout.setRefreshing(false);
                    this.fragment.adapter.parseMessages(true);
                } else {
                    // This path does not stop the refresh indicator.
                    Toast.makeText(this.fragment.getActivity(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this.fragment.getActivity(), "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e2) {
            e2.printStackTrace();
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }
}
