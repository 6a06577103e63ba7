/*
 * Handles the reply to a follow request. On status "200" it stores the parsed object in
 * app.followResponse and calls loadAccountInfo with the stored type. A null reply or another
 * status shows a toast on the adapter's activity, and parse errors are only printed.
 */
package app.ui;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import app.net.OkHttpTask;

import org.json.JSONObject;

public final class FollowCallback2 implements OkHttpTask.ResultCallback {
    public final MessageDynamicAdapter view;
    public final String type;
    public FollowCallback2(MessageDynamicAdapter view, Context context, String type) {
        this.view = view;
        // type is kept only for loadAccountInfo, which runs after a 200 reply.
        this.type = type;
    }

    @Override
    public void onResult(String responseMessage) {
        try{
            if(responseMessage!=null) {
                JSONObject result = new JSONObject(responseMessage);
                if(result.get("status").toString().equals("200")){
                    Log.d("MessageDynamicAdapter", "result : " + responseMessage);
                    this.view.app.followResponse = result;
                    MessageDynamicAdapter.loadAccountInfo(this.view, this.type);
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
