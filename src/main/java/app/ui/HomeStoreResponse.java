/*
 * Handles the comment-list reply for the no-tab home store page. On status "200" it stores the
 * list in app.commentList, hides the loading view and opens the book information page for
 * app.bookId. Other statuses and a null response only show a toast, and exceptions are printed.
 */
package app.ui;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.galmebex.ccstore.app.App;

import org.json.JSONArray;
import org.json.JSONObject;

import app.model.PageType;
import app.net.OkHttpTask;

public final class HomeStoreResponse implements OkHttpTask.ResultCallback {
    public final HomeStoreNoTabFragment homeFragment;

    public HomeStoreResponse(HomeStoreNoTabFragment homeFragment) {
        this.homeFragment = homeFragment;
    }
    @Override
    public void onResult(String response) {
        HomeStoreNoTabFragment f = this.homeFragment;
        try {
            if (response != null) {
                // A blank body is treated as a successful reply with an empty list, so the book
                // page still opens.
                JSONObject obj = response.trim().length() > 0 ? new JSONObject(response)
                        : new JSONObject("{\"message\":\"200\",\"status\":\"200\",\"list\":[]}");
                if (obj.get("status").toString().equals("200")) {
                    Log.d("HomeStoreNoTab", "content : " + response);
                    JSONArray list = obj.getJSONArray("list");
                    f.app.commentList = list;
                    f.app.loadingView.setVisibility(View.GONE);
                    App app = f.app;
                    // Only an empty account maps to "GUEST"; a null account is passed through
                    // unchanged.
                    String aid = "".equals(app.account) ? "GUEST" : app.account;
                    app.openBookPage(app.bookId, aid, f.app.bookInfo.get("imgcover").toString(),
                            PageType.HomeStoreNoTab, new BookInformationFragment(),
                            BookInformationFragment.pageType);
                } else {
                    Toast.makeText(f.getActivity(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(f.getActivity(), "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
