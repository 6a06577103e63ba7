/*
 * Turns a message-list reply into the writer's lists. The reply is parsed and checked for status
 * 200, filtered by message_type into app.messages, and its first entries are copied into
 * app.authorMessages before the adapter redraws. The finally block stops the refresh spinner on
 * every path, including the early returns.
 */
package app.ui;

import android.widget.Toast;

import app.net.OkHttpTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps the writer's own messages (message_type "1" or "2") in app.messages and the first 10 in
 * app.authorMessages, then redraws the messages tab.
 */
public final class AuthorMessageListCallback implements OkHttpTask.ResultCallback {
    public final BookInfoAuthorMessageFragment fragment;

    public AuthorMessageListCallback(BookInfoAuthorMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(String response) {
        try {
            if (response == null) {
                Toast.makeText(fragment.getActivity(), "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
                return;
            }
            // A blank or whitespace-only reply counts as a successful empty list, so both app
            // lists end up empty instead of parsing failing.
            JSONObject json = new JSONObject(response.trim().length() > 0 ? response : "{\"message\":\"200\",\"status\":\"200\",\"list\":[]}");
            if (!json.get("status").toString().equals("200")) {
                Toast.makeText(fragment.getActivity(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
                return;
            }
            JSONArray list = json.getJSONArray("list");
            fragment.app.messages = new JSONArray();
            for (int i = 0; i < list.length(); i++) {
                // getString throws if an entry lacks message_type; the catch then leaves
                // app.messages holding only the entries filtered so far.
                String type = list.getJSONObject(i).getString("message_type");
                if (type.equals("1") || type.equals("2")) {
                    fragment.app.messages.put(list.getJSONObject(i));
                }
            }
            fragment.app.authorMessages = new JSONArray();
            // For example, 14 kept messages give authorMessages entries 0 to 9, while 3 give all
            // 3.
            for (int i = 0; i < fragment.app.messages.length() && i < 10; i++) {
                fragment.app.authorMessages.put(fragment.app.messages.getJSONObject(i));
            }
            fragment.refreshLayout.setRefreshing(false);
            fragment.adapter.parseMessages(true);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            fragment.refreshLayout.setRefreshing(false);
        }
    }
}
