/*
 * Handles the unread-message reply. A null reply shows a network toast, and otherwise the JSON
 * decides the fragment's new-message flag.
 */
package app.ui;

import android.widget.Toast;

import app.net.OkHttpTask;

import org.json.JSONObject;

public final class UnreadMessageHandler implements OkHttpTask.ResultCallback {
    public final HomeFragment fragment;

    public UnreadMessageHandler(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(String response) {
        HomeFragment fragment = this.fragment;
        try {
            if (response == null) {
                Toast.makeText(fragment.getActivity(), "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
                return;
            }
            JSONObject json = new JSONObject(response);
            // Needs both a 200 status and the key. "Y" sets the flag true, any other value such as
            // "N" sets it false, and a missing key leaves it unchanged.
            if (json.get("status").toString().equals("200") && json.has("is_unread_msg")) {
                fragment.setNewMsgStatus("Y".equals(json.get("is_unread_msg").toString()));
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
