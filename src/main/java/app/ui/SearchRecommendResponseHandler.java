/*
 * Handles the comment-list response behind a search result: on status 200 the list is stored as
 * app.commentList, the loading view is hidden and the app opens a BookInformationFragment for the
 * current book. A non-200 status or null result shows a toast, and exceptions are logged without
 * opening the page.
 */
package app.ui;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.model.PageType;
import app.net.OkHttpTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SearchRecommendResponseHandler implements OkHttpTask.ResultCallback {
    public final SearchRecommendFragment fragment;

    public SearchRecommendResponseHandler(SearchRecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(String result) {
        SearchRecommendFragment fragment = this.fragment;
        JSONObject responseJson;

        try {
            if (result != null) {
                // A blank or whitespace-only result is treated as a 200 response with an empty
                // list, so the book page still opens, with no comments.
                responseJson = (result.trim().length() > 0) ? new JSONObject(result) : new JSONObject("{\"message\":\"200\",\"status\":\"200\",\"list\":[]}");
                if (responseJson.get("status").toString().equals("200")) {
                    Log.d("SearchRecommend", "content : " + result);
                    JSONArray responseArray = responseJson.getJSONArray("list");
                    // The list is stored before openBookPage, so the new page can read it.
                    fragment.app.commentList = responseArray;
                    fragment.app.loadingView.setVisibility(View.GONE);

                    // An empty account string is sent as GUEST; a null account is passed on
                    // unchanged, since only the empty string matches the check.
                    fragment.app.openBookPage(fragment.app.bookId, "".equals(fragment.app.account) ? "GUEST" : fragment.app.account, fragment.app.bookInfo.get("imgcover").toString(), PageType.SearchFragment1, new BookInformationFragment(), BookInformationFragment.pageType);
                } else {
                    Toast.makeText(fragment.getActivity(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(fragment.getActivity(), "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
