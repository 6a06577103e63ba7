package app.ui;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.galmebex.ccstore.app.App;

import app.net.OkHttpTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * On success, stores the list in app.commentList and navigates to BookInformationFragment.
 */
public final class HomeDataHandler implements OkHttpTask.ResultCallback {
    public final HomeFragment fragment;
    public final Context context;

    public HomeDataHandler(HomeFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public final void onResult(String response) {
        HomeFragment fragment = this.fragment;
        try {
            if (response != null) {
                JSONObject json;
                JSONArray list;
                // A blank or whitespace-only body counts as a successful empty list, so navigation
                // still happens with no items.
                if (response.trim().length() > 0) {
                    json = new JSONObject(response);
                } else {
                    json = new JSONObject("{\"message\":\"200\",\"status\":\"200\",\"list\":[]}");
                }

                if (json.get("status").toString().equals("200")) {
                    Log.d("HomeFragment", "content : " + response);
                    list = json.getJSONArray("list");

                    App app = fragment.app;
                    app.commentList = list;
                    String bookId = app.bookId;
                    String account = app.account;
                    if ("".equals(account)) account = "GUEST";
                    // The book's cover is saved before the book page opens. An
                    // exception thrown here is only logged, and no navigation follows.
                    String coverUrl = app.bookInfo.get("imgcover").toString();
                    app.getClass();
                    app.loadingView.setVisibility(View.GONE);
                    app.openBookPage(bookId, account, coverUrl, App.currentPage, new BookInformationFragment(), BookInformationFragment.pageType);
                } else {
                    // A non-200 status and a null response both hide the progress view and call
                    // resetState. Only the null case also shows a toast.
                    fragment.app.loadingView.setVisibility(View.GONE);
                    fragment.app.resetState();
                }
            } else {
                Toast.makeText(context, "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
                fragment.app.loadingView.setVisibility(View.GONE);
                fragment.app.resetState();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
