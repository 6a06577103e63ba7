/*
 * Parses the reply to a message list request made by MessageDynamicFragment. A blank reply is
 * treated as a successful empty list, so the stored list and preview are emptied and parseMessages
 * still runs. For any non-blank reply, the adapter's load state 998 is set before the status is
 * checked. A null reply, a status other than "200" or a parse failure gets a toast instead of
 * parseMessages.
 */
package app.ui;

import android.widget.Toast;

import com.galmebex.ccstore.app.App;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.net.OkHttpTask;

/**
 * Handles the chapter list reply for MessageDynamicFragment. It stores the full list and a preview of at
 * most ten entries on App, then ends the pull-to-refresh spinner.
 */
public final class ChapterListHandler implements OkHttpTask.ResultCallback {
    public final MessageDynamicFragment screen;

    public ChapterListHandler(MessageDynamicFragment screen) {
        this.screen = screen;
    }

    @Override
    public final void onResult(String response) {
        JSONObject result;
        try {
            if (response != null) {
                if (response.trim().length() > 0) {
                    result = new JSONObject(response);
                    this.screen.adapter.setLoadState(998);
                } else {
                    // Blank replies parse as this empty successful list and skip the setLoadState
                    // call.
                    result = new JSONObject("{\"message\":\"200\",\"status\":\"200\",\"list\":[]}");
                }
                String status = result.get("status").toString();
                if (status.equals("200")) {
                    // Parsing the list's text again gives a separate JSONArray from the one inside
                    // the reply object.
                    JSONArray list = new JSONArray(result.getJSONArray("list").toString());
                    App app = this.screen.app;
                    app.resultList = list;
                    try {
                        // keep at most the first ten entries
                        app.previewList = new JSONArray();
                        // Example: 25 entries give a preview of entries 0 to 9; 4 entries give all
                        // 4.
                        if (this.screen.app.resultList.length() > 10) {
                            for (int i = 0; i < 10; i++) {
                                app.previewList.put(app.resultList.getJSONObject(i));
                            }
                        } else {
                            for (int i = 0; i < this.screen.app.resultList.length(); i++) {
                                app.previewList.put(app.resultList.getJSONObject(i));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // parseMessages is called only on this "200" path.
                    this.screen.refreshLayout.setRefreshing(false);
                    this.screen.adapter.parseMessages(Boolean.TRUE);
                    return;
                }
                this.screen.refreshLayout.setRefreshing(false);
                Toast.makeText(this.screen.getActivity(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
                return;
            }
            // A null response leads to a toast asking the user to check the network connection.
            this.screen.refreshLayout.setRefreshing(false);
            Toast.makeText(this.screen.getActivity(), "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            this.screen.refreshLayout.setRefreshing(false);
            // getActivity returns null once the fragment is detached, and then no toast is shown.
            if (this.screen.getActivity() != null) {
                Toast.makeText(this.screen.getActivity(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
