/*
 * Takes a comment list response and stores its list as app.commentList. It then hides the loading
 * view and opens the book information page for app.bookId with the book's cover image. A blank but
 * non-null response is treated as a successful empty list, so the page still opens. A null
 * response shows a network toast, and any other status shows a generic toast.
 */
package app.ui;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.model.PageType;
import app.net.OkHttpTask;

import org.json.JSONArray;
import org.json.JSONObject;

public final class LeaderboardCallback4 implements OkHttpTask.ResultCallback {
    public final LeaderboardFragment owner;

    public LeaderboardCallback4(LeaderboardFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(String webResult) {
        final LeaderboardFragment self = owner;
        try {
            if (webResult != null) {

                JSONObject jsonStatus;
                if (webResult.trim().length() > 0) {
                    jsonStatus = new JSONObject(webResult);
                } else {
                    String nothing = "{\"message\":\"200\",\"status\":\"200\",\"list\":[]}";
                    jsonStatus = new JSONObject(nothing);
                }

                String status = jsonStatus.get("status").toString();
                if (status.equals("200")) {
                    Log.d("ViewFraLeaderboard", "content : " + webResult);

                    JSONArray jsonarray = jsonStatus.getJSONArray("list");

                    self.app.commentList = jsonarray;
                    final String bookId = self.app.bookId;
                    // Only an empty account maps to "GUEST"; a null account is passed through as
                    // null.
                    final String account = "".equals(self.app.account) ? "GUEST" : self.app.account;
                    // If reading imgcover fails, the page is not opened and the exception is only
                    // printed.
                    final String bookImage = self.app.bookInfo.get("imgcover").toString();
                    self.app.loadingView.setVisibility(View.GONE);

                    self.app.openBookPage(
                            bookId,
                            account,
                            bookImage,
                            PageType.HomeFragment,
                            new BookInformationFragment(),
                            BookInformationFragment.pageType
                    );
                } else {
                    Toast.makeText(self.getActivity(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(self.getActivity(), "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
