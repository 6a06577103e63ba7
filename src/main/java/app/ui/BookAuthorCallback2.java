/*
 * Handles the reply to a request made from BookInfoAuthorFragment. It parses the JSON body and
 * stores its "list" array as the app's shared comment list. It then hides the loading view and
 * opens the author-data book page through app.openBookPage. A null body shows a connection toast,
 * a non-200 status shows a generic error toast, and any other failure is only printed.
 */
package app.ui;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

import app.model.PageType;
import app.net.OkHttpTask;

public final class BookAuthorCallback2 implements OkHttpTask.ResultCallback {
    public final BookInfoAuthorFragment fragment;

    public BookAuthorCallback2(BookInfoAuthorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(String content) {

        BookInfoAuthorFragment fragment = this.fragment;
        try {
            if(content != null) {
                JSONObject data2;
                // Because of trim(), a body of only spaces or newlines also takes the fallback
                // branch. Any other text must be valid JSON, or the catch below swallows the
                // error.
                if(content.trim().length() > 0) {
                    data2 = new JSONObject(content);
                } else {
                    // A blank response is treated as an empty list
                    data2 = new JSONObject("{" +
                            "\"message\":\"200\"," +
                            "\"status\":\"200\"," +
                            "\"list\":[]" +
                            "}");
                }
                // The status goes through toString(), so both a string "200" and a numeric 200
                // pass this check.
                if(data2.get("status").toString().equals("200")){
                    Log.d("BookInfoAuthDataBkPager","content : "+content);
                    JSONArray data = data2.getJSONArray("list");
                    fragment.app.commentList = data;
                    // app.commentList and the loading view are updated before openBookPage; if
                    // its arguments fail, those changes remain.
                    fragment.app.loadingView.setVisibility(View.GONE);
                    String id = fragment.app.bookId;
                    String account = fragment.app.account;
                    String imgcover = fragment.app.bookInfo.get("imgcover").toString();
                    // Only an empty account becomes "GUEST". A null account is not equal to "", so
                    // null is passed on as the author.
                    String author = !"".equals(account) ? account : "GUEST";
                    fragment.app.openBookPage(id,author,imgcover, PageType.BookInformationAuthorData,new BookInformationFragment(), BookInformationFragment.pageType);
                } else {
                    Toast.makeText(fragment.getActivity(),"Something Went Wrong",Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(fragment.getActivity(),"請確認網路連線狀態",Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // A missing "status", "list" or "imgcover" key ends up here with no toast shown.
            e.printStackTrace();
        }
    }
}
