/*
 * Handles the reply to a shelf-list request as one step of a chain, passing on to loadScore on
 * success. A non-200 status or a null reply shows a toast on App.currentActivity rather than on
 * the stored context. A thrown exception is only logged, with no toast.
 */
package app.userinfo;

import android.content.Context;
import android.widget.Toast;

import com.galmebex.ccstore.app.App;
import app.net.OkHttpTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * On status 200, stores "list" in app.shelfList and then starts the score load for app.bookId.
 */
public final class ListResponseCallback implements OkHttpTask.ResultCallback {
	public final UserInfoAdapter owner;
	public final Context context;
	
	public ListResponseCallback(UserInfoAdapter userInfoAdapter, Context context) {
		owner = userInfoAdapter;
		this.context = context;
	}

	@Override
	public final void onResult(String s) {
        try {
            if(s != null){
                JSONObject JSON = new JSONObject(s);
                String status = JSON.get("status").toString();
                if(status.equals("200")){
                    JSONArray arr = JSON.getJSONArray("list");
                    owner.app.shelfList = arr;
                    // A missing "list" array throws before this call, so the chain stops without a
                    // toast and shelfList is left unchanged.
                    UserInfoAdapter.loadScore(owner, context, owner.app.bookId);
                }
                else{
                    Toast.makeText(App.currentActivity, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }
            }
            else{
                Toast.makeText(App.currentActivity, "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
}
