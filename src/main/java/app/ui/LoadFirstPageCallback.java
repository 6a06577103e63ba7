package app.ui;

import android.widget.Toast;

import app.net.OkHttpTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the reader's message list after a follow action. It keeps the full list and a first page
 * of at most 10 entries for the message feed (as MessageTaskCallback does), then refreshes it.
 */
public final class LoadFirstPageCallback implements OkHttpTask.ResultCallback {
    public final FollowAuthorAdapter view;
    public LoadFirstPageCallback(FollowAuthorAdapter view) {
        this.view = view;
    }

    @Override
    public void onResult(String responseMessage) {
        try{
            if(responseMessage!=null) {
                // A blank body counts as success with an empty list. Only a null body shows the
                // network message.
                JSONObject obj = (responseMessage.trim().length()>0)?
                        new JSONObject(responseMessage):
                        new JSONObject("{\"message\":\"200\",\"status\":\"200\",\"list\":[]}");
                if(obj.get("status").toString().equals("200")){
                    // Copied through its text form, so resultList is a separate array from the
                    // response object.
                    JSONArray array = new JSONArray(obj.getJSONArray("list").toString());
                    this.view.app.resultList = array;
                    // 建立一個新的 array
                    try {
                        // First page holds at most 10 entries: 25 items give 10, 7 give 7.
                        this.view.app.previewList = new JSONArray();
                        if (this.view.app.resultList.length()>10) {
                            for (int i = 0; i < 10; i++) {
                                this.view.app.previewList.put(this.view.app.resultList.getJSONObject(i));
                            }
                        } else {
                            for (int j = 0; j < this.view.app.resultList.length(); j++) {
                                this.view.app.previewList.put(this.view.app.resultList.getJSONObject(j));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The footer state 998 is set before the feed is reloaded.
                    ((MessageDynamicAdapter) this.view.app.messageAdapter).setLoadState(998);
                    ((MessageDynamicAdapter) this.view.app.messageAdapter).parseMessages(true);
                }else{
                    Toast.makeText(this.view.activity, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }
            }else{
                Toast.makeText(this.view.activity, "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
}
