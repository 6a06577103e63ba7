/*
 * Handles the account-info response for a MessageDynamicAdapter. On status 200 it stores the whole
 * reply as the app's accountInfoData and then loads the forum for the current book id, so the
 * forum step runs only after account info has arrived. Other statuses and a null result only show
 * a toast.
 */
package app.ui;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import app.net.OkHttpTask;

import org.json.JSONObject;

public final class MessageAdapterResponseHandler implements OkHttpTask.ResultCallback {
  public final MessageDynamicAdapter adapter;
  public final Context context;

  public MessageAdapterResponseHandler(MessageDynamicAdapter adapter, Context context) {
    this.adapter = adapter;
    this.context = context;
  }

  @Override
  public void onResult(String result) {
    MessageDynamicAdapter a = adapter;
    try {
      if (result != null) {
        JSONObject jsonObject = new JSONObject(result);
        String status = jsonObject.get("status").toString();
        if (status.equals("200")) {
          Log.d("MessageDynamicAdapter", "result : " + result);
          a.app.accountInfoData = jsonObject;
          // If bookInfo has no id, getString throws and the catch only prints it, so no forum load
          // happens.
          MessageDynamicAdapter.loadForum(a, context, "" + a.app.bookInfo.getString("id"));
        } else {
          Toast.makeText(a.activity, "Something Went Wrong", Toast.LENGTH_SHORT).show();
        }
      } else {
        Toast.makeText(a.activity, "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
      }
    } catch (Exception e) {e.printStackTrace();}
  }
}
