/*
 * Handles the comment list for a book. On status "200" it stores list as app.commentList, hides
 * the loading view and opens the book page for app.bookId with the cover from app.bookInfo. A
 * blank reply counts as success with an empty list, while null shows a network toast and any other
 * status a generic one.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import app.model.PageType;
import app.net.OkHttpTask;

import org.json.JSONArray;
import org.json.JSONObject;

public final class HomeListCallback implements OkHttpTask.ResultCallback {
    public final BookDetailFragment BookDetailFragment;
    public final Context c;
    public HomeListCallback(BookDetailFragment view, Context context) {
        BookDetailFragment = view;
        c = context;
    }

    @Override
    public void onResult(String responseMessage) {
        try{
            if(responseMessage!=null) {
                // Example: a reply of only spaces trims to length 0, so the built-in object with
                // status "200" and an empty list is parsed instead, and the book page still opens.
                JSONObject obj = (responseMessage.trim().length()>0)?
                        new JSONObject(responseMessage):
                        new JSONObject("{\"message\":\"200\",\"status\":\"200\",\"list\":[]}");
                if(obj.get("status").toString().equals("200")){
                    JSONArray array = obj.getJSONArray("list");
                    BookDetailFragment.app.commentList = array;
                    BookDetailFragment.app.loadingView.setVisibility(View.GONE);
                    String userToken = BookDetailFragment.app.cookie;
                    String account = BookDetailFragment.app.account;
                    // An empty account is replaced with GUEST before the page is opened.
                    if ("".equals(account)) { account = "GUEST"; }
                    // bookInfo must already hold imgcover; if it does not, get throws and the
                    // catch only prints it, so the page stays unopened after the loading view was
                    // hidden.
                    BookDetailFragment.app.openBookPage(BookDetailFragment.app.bookId, account, BookDetailFragment.app.bookInfo.get("imgcover").toString(), PageType.HomeFragment, new BookInformationFragment(), BookInformationFragment.pageType); //載入首頁
                } else {
                    Toast.makeText(c, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(c, "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
}
