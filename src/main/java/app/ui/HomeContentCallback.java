/*
 * Handles a comment-list response. On status "200" the list is stored as the app's commentList,
 * the loading view is hidden, and the book page opens with the stored book id and cover. A null
 * result and other statuses show a toast, while exceptions are only printed.
 */
package app.ui;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.model.PageType;

import com.galmebex.ccstore.app.App;

import org.json.JSONObject;

import app.net.OkHttpTask;

public final class HomeContentCallback implements OkHttpTask.ResultCallback {
    public final BookDetailFragment2 owner;

    public HomeContentCallback(BookDetailFragment2 ownerVal) {
        this.owner = ownerVal;
    }

    @Override
    public final void onResult(String str) {
        JSONObject jb;
        BookDetailFragment2 homeViewF = this.owner;
        try {
            if (str == null) {
                Toast.makeText(homeViewF.getActivity(), "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
                return;
            }
            // An empty response is treated as a successful, empty list
            if (str.trim().length() > 0) {
                jb = new JSONObject(str);
            } else {
                jb = new JSONObject("{\"message\":\"200\",\"status\":\"200\",\"list\":[]}");
            }
            if (jb.get("status").toString().equals("200")) {
                Log.d("ViewFragment1", "content : " + str);
                // getJSONArray throws if "list" is absent. That lands in the catch, with no toast
                // and the loading view still visible.
                homeViewF.app.commentList = jb.getJSONArray("list");
                homeViewF.app.loadingView.setVisibility(View.GONE);
                App app = homeViewF.app;
                // An empty account opens the page as "GUEST". The cover comes from bookInfo, which
                // must already hold an "imgcover" key.
                app.openBookPage(app.bookId, "".equals(app.account) ? "GUEST" : app.account, app.bookInfo.get("imgcover").toString(), PageType.HomeFragment, new BookInformationFragment(), BookInformationFragment.pageType);
            } else {
                Toast.makeText(homeViewF.getActivity(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
