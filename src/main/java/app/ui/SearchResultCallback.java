/*
 * Handles the reply for a book's list data before opening the book page. A 200 reply stores its
 * "list" in app.commentList, hides the loading view and opens BookInformationFragment for the
 * current book, with SearchFragment1 as the source page. Other replies only show a toast.
 */
package app.ui;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.model.PageType;
import app.net.OkHttpTask;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SearchResultCallback implements OkHttpTask.ResultCallback {

    public final SearchViewPagerFragment fragment;

    public SearchResultCallback(SearchViewPagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(String content) {
        final SearchViewPagerFragment fragment = this.fragment;

        try {
            if (content != null) {
                JSONObject json;
                // An empty or whitespace-only reply counts as status 200 with an empty list, so
                // the book page still opens, with no entries.
                if (content.trim().length() > 0) {
                    json = new JSONObject(content);
                } else {
                    json = new JSONObject("{\"message\":\"200\",\"status\":\"200\",\"list\":[]}");
                }

                // 比對回傳資料狀態
                if (json.get("status").toString().equals("200")) {
                    Log.d("SearchViewPager", "content : " + content);
                    JSONArray list = json.getJSONArray("list");
                    fragment.app.commentList = list;
                    fragment.app.loadingView.setVisibility(View.GONE);

                    // An empty account is sent as "GUEST". The results are stored in
                    // app.commentList before the book page opens.
                    fragment.app.openBookPage(
                            fragment.app.bookId,
                            "".equals(fragment.app.account) ? "GUEST" : fragment.app.account,
                            fragment.app.bookInfo.get("imgcover").toString(),
                            PageType.SearchFragment1,
                            new BookInformationFragment(), BookInformationFragment.pageType);
                } else {
                    // The JSON parsed but the status was not 200, so commentList is left as it
                    // was.
                    Toast.makeText(fragment.getActivity(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }
            } else {
                // A null reply shows a toast asking the user to check the network connection.
                Toast.makeText(fragment.getActivity(), "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // If bookInfo lacks "imgcover", the exception lands here after commentList has been
            // stored and the loading view hidden, so the page does not open.
            e.printStackTrace();
        }
    }
}
