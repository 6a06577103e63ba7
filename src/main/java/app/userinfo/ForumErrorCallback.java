package app.userinfo;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import app.model.PageType;
import app.net.OkHttpTask;
import app.ui.BookInformationFragment;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * On status 200, stores the list in app.commentList, hides the loading layout and opens BookInformationFragment.
 */
public final class ForumErrorCallback implements OkHttpTask.ResultCallback {
	public final UserInfoAdapter owner;
	public final Context context;

	public ForumErrorCallback(UserInfoAdapter userInfoAdapter, Context context) {
		owner = userInfoAdapter;
		this.context = context;
	}

	@Override
	public final void onResult(String s) {
        try {
            if(s != null){
                JSONObject JSON = null;
                // 空白回應視為空列表
                if(s.trim().length() > 0){
                    JSON = new JSONObject(s);
                }
                else{
                    // This body carries status "200", so an empty reply still opens the book page
                    // with an empty comment list.
                    JSON = new JSONObject("{\"message\":\"200\",\"status\":\"200\",\"list\":[]}");
                }

                String status = JSON.get("status").toString();
                if(status.equals("200")){
                    JSONArray arr = JSON.getJSONArray("list");
                    owner.app.commentList = arr;
                    owner.app.loadingView.setVisibility(View.GONE);
                    // If app.bookInfo has no imgcover, an exception is thrown before the fragment
                    // opens and is only logged.
                    owner.app.openBookPage(
                            owner.app.bookId,
                            "".equals(owner.app.account) ? "GUEST" : owner.app.account,
                            owner.app.bookInfo.get("imgcover").toString(),
                            PageType.UserInformation_v1,
                            new BookInformationFragment(),
                            BookInformationFragment.pageType
                    );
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
        }
	}
}
