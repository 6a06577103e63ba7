/*
 * Does the same work as the fragment-based author callback, but is driven from AuthorDataAdapter.
 * A 200 reply stores the "list" array in app.commentList, hides the loading view and opens the
 * author-data book page. A null body or a non-200 status shows a toast on the supplied Context.
 * Parse and lookup errors are only printed.
 */
package app.ui;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

import app.model.PageType;
import app.net.OkHttpTask;

public final class BookAuthorPagerCallback implements OkHttpTask.ResultCallback {
    /**
     * Despite its name this holds an AuthorDataAdapter. All shared state (book id, account, book
     * info, loading view) is reached through its app field.
     */
    public final AuthorDataAdapter fragment;
    /**
     * Toasts here use this context rather than an activity taken from the adapter.
     */
    public final Context context;

    public BookAuthorPagerCallback(AuthorDataAdapter fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public final void onResult(String content) {

        AuthorDataAdapter fragment = this.fragment;
        Context context = this.context;
        try {
            if(content != null) {
                JSONObject data2;
                // A whitespace-only body takes the fallback branch. Non-blank text that is not
                // JSON throws and is caught at the end.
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
                // A numeric or string status of 200 both match, because the value is converted
                // with toString().
                if(data2.get("status").toString().equals("200")){
                    Log.d("BookInfoAuthDataPgAdpt","content : "+content);
                    JSONArray data = data2.getJSONArray("list");
                    fragment.app.commentList = data;
                    // The list and loading view change before openBookPage runs; if a later lookup
                    // throws, those changes are not undone.
                    fragment.app.loadingView.setVisibility(View.GONE);
                    String id = fragment.app.bookId;
                    String account = fragment.app.account;
                    String imgcover = fragment.app.bookInfo.get("imgcover").toString();
                    // For example, account "" gives author "GUEST", while account "abc" stays
                    // "abc". A null account is passed through unchanged.
                    String author = !"".equals(account) ? account : "GUEST";
                    fragment.app.openBookPage(id, author, imgcover, PageType.BookInformationAuthorData,new BookInformationFragment(), BookInformationFragment.pageType);
                } else {
                    Toast.makeText(context,"Something Went Wrong",Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context,"請確認網路連線狀態",Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Errors are only printed, so the user sees no message and the loading view may stay
            // visible.
            e.printStackTrace();
        }
    }
}
