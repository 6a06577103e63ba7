/*
 * Handles a forum-data response for MessageFragment: a 200 status stores the JSON in app.forumData
 * and then calls loadForumData, in that order. Other statuses and a null result only show a toast,
 * and exceptions are only logged.
 */
package app.ui;

import android.widget.Toast;

import app.net.OkHttpTask;

import org.json.JSONObject;

public final class HomeResponseHandler implements OkHttpTask.ResultCallback {
    public final MessageFragment fragment;

    public HomeResponseHandler(MessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(String result) {
        MessageFragment fragment = this.fragment;
        try {
            if (result != null) {
                JSONObject responseJson = new JSONObject(result);
                if (responseJson.get("status").toString().equals("200")) {
                    // Stored before loadForumData is called, so that call can already see the new
                    // data.
                    fragment.app.forumData = responseJson;
                    MessageFragment.loadForumData(fragment);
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
