/*
 * Handles a list response on the see-more page. On status "200" it stores the "list" array as
 * app.commentList, hides the loading view and opens the book information page for the current
 * bookId. A null response and any other status each show a toast, and exceptions are only printed.
 */
package app.ui;

import android.view.View;
import android.widget.Toast;

import com.galmebex.ccstore.app.App;

import app.model.PageType;
import app.net.OkHttpTask;

import org.json.JSONArray;
import org.json.JSONObject;

public final class HomeListResponseHandler implements OkHttpTask.ResultCallback {
    public final HomeSeeMoreFragment fragment;

    public HomeListResponseHandler(HomeSeeMoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(String response) {
        HomeSeeMoreFragment fragment = this.fragment;
        try {
            if (response != null) {
                JSONObject object;
                // A blank or whitespace-only body is treated as a successful empty list. It still
                // takes the "200" path and opens the book page with an empty commentList.
                if (response.trim().length() > 0) {
                    object = new JSONObject(response);
                } else {
                    object = new JSONObject("{\"message\":\"200\",\"status\":\"200\",\"list\":[]}");
                }

                if (object.get("status").toString().equals("200")) {
                    JSONArray list = object.getJSONArray("list");
                    App app = fragment.app;
                    app.commentList = list;
                    app.loadingView.setVisibility(View.GONE);
                    App app1 = fragment.app;
                    String bookId = app1.bookId;
                    String account = app1.account;
                    // An empty account is sent as "GUEST". bookInfo must already hold "imgcover";
                    // otherwise the exception is only printed and the page does not open.
                    app1.openBookPage(bookId, "".equals(account) ? "GUEST" : account,
                            app1.bookInfo.get("imgcover").toString(), PageType.HomeSeeMore,
                            new BookInformationFragment(), BookInformationFragment.pageType);
                } else {
                    Toast.makeText(fragment.getActivity(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(fragment.getActivity(), "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // If parsing or the "list" lookup throws, the loading view keeps its current state,
            // because it is hidden only on the "200" path.
            e.printStackTrace();
        }
    }
}
