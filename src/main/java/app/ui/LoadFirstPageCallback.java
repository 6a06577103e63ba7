package app.ui;

import android.widget.Toast;

import app.net.OkHttpTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the follow list response. It keeps the full list and a first page of at most 10 entries,
 * then refreshes the product adapter.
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
                    // Copied through its text form, so productItems is a separate array from the
                    // response object.
                    JSONArray array = new JSONArray(obj.getJSONArray("list").toString());
                    this.view.app.followWriterList = array;
                    // 建立一個新的 array
                    try {
                        // First page holds at most 10 entries: 25 items give 10, 7 give 7.
                        this.view.app.followWriterSelection = new JSONArray();
                        if (this.view.app.followWriterList.length()>10) {
                            for (int i = 0; i < 10; i++) {
                                this.view.app.followWriterSelection.put(this.view.app.followWriterList.getJSONObject(i));
                            }
                        } else {
                            for (int j = 0; j < this.view.app.followWriterList.length(); j++) {
                                this.view.app.followWriterSelection.put(this.view.app.followWriterList.getJSONObject(j));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The footer state 998 is set before the authors are reloaded.
                    this.view.loadState = 998;
                    this.view.updateAuthors(true);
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
