/*
 * Handles the reply to an account-info request for the owning UserInfoAdapter. On status "200" it
 * stores the whole parsed reply in app.writerJson and then starts the forum load for the id in
 * app.bookInfo. A null reply, any other status or any thrown exception shows a toast instead, and
 * nothing is stored.
 */
package app.userinfo;

import android.content.Context;
import android.widget.Toast;

import app.net.OkHttpTask;

import org.json.JSONObject;

public final class AccountInfoErrorCallback implements OkHttpTask.ResultCallback {
	public final UserInfoAdapter owner;
	public final Context context;

	public AccountInfoErrorCallback(UserInfoAdapter userInfoAdapter, Context context) {
		owner = userInfoAdapter;
		this.context = context;
	}

	@Override
	public final void onResult(String s) {
        try {
            if(s != null){
                JSONObject JSON = new JSONObject(s);
                // The status is read with get(...).toString(), so a numeric 200 and the string
                // "200" both match.
                String status = JSON.get("status").toString();
                if(status.equals("200")){
                    owner.app.writerJson = JSON;
                    UserInfoAdapter.loadForum(owner, context, owner.app.bookInfo.getString("id") + "");
                }
                else{
                    Toast.makeText(context, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }
            }
            else{
                Toast.makeText(context, "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "Something Went Wrong", Toast.LENGTH_SHORT).show();
        }
	}
}
