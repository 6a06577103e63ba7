/*
 * Handles the reply to a detail request and picks the next load. On status "200" it stores the
 * reply in app.scoreJson and clears app.writerJson. It then loads the writer's account info when
 * the book is not contenttype 4 and has a writer_account; otherwise it loads the forum for the
 * book id.
 */
package app.userinfo;

import android.content.Context;
import android.widget.Toast;

import app.net.OkHttpTask;

import org.json.JSONObject;

public final class DetailResponseCallback implements OkHttpTask.ResultCallback {
	public final UserInfoAdapter owner;
	public final Context context;

	public DetailResponseCallback(UserInfoAdapter userInfoAdapter, Context context) {
		owner = userInfoAdapter;
		this.context = context;
	}

	@Override
	public final void onResult(String s) {
        // Any exception, including keys missing from app.bookInfo, is logged, a toast is shown and
        // the chain stops.
        try {
            if(s != null) {
                JSONObject JSON = new JSONObject(s);
                // Reading the status through toString lets both a numeric 200 and the string "200"
                // pass.
                String status = JSON.get("status").toString();

                if(status.equals("200")) {
                    owner.app.scoreJson = JSON;
                    // Cleared first because the forum-only path never sets writerJson again.
                    owner.app.writerJson = null;
                    // contenttype is compared as text, so both 4 and "4" in the JSON count as a
                    // forum.
                    boolean isForum = owner.app.bookInfo.get("contenttype").toString().equals("4");

                    // contenttype 不是 4 且有作者帳號時載入作者資料，否則直接載入列表
                    if(!isForum && !owner.app.bookInfo.get("writer_account").toString().equals("")){
                        // A book with no writer_account key throws here, and the catch below shows
                        // the error toast rather than falling back to the forum load.
                        UserInfoAdapter.loadAccountInfo(
                                context,
                                owner,
                                owner.app.bookInfo.get("writer_account").toString());
                    }
                    else {
                        UserInfoAdapter.loadForum(owner, context, owner.app.bookInfo.getString("id") + "");
                    }

                }
                else {
                    // A non-200 status leaves app.scoreJson and app.writerJson as they were.
                    Toast.makeText(context, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }
            }
            else {
                Toast.makeText(context, "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "Something Went Wrong", Toast.LENGTH_SHORT).show();
        }
	}
}
