/*
 * Handles the author-message reply for a book. It stores the message list on the shared App, hides
 * the shared loading view and opens the book-information page in author-data mode. A blank body
 * counts as a successful empty list. A non-200 status or a null body only shows a toast, and any
 * exception ends the handler quietly.
 */
package app.ui;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.galmebex.ccstore.app.App;

import app.model.PageType;
import app.net.OkHttpTask;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BookAuthorCallback implements OkHttpTask.ResultCallback {
    public final MessageAdapter adapter;
    public final Context context;

    public BookAuthorCallback(MessageAdapter adapter, Context context) {
        this.adapter = adapter;
        this.context = context;
    }

    @Override
    public void onResult(String response) {
        MessageAdapter adapter = this.adapter;
        Context context = this.context;

        try {
            if(response != null) {
                JSONObject json;
                if(response.trim().length() > 0) {
                    json = new JSONObject(response);
                } else {
                    // A blank or whitespace-only body becomes a 200 reply with an empty list, so
                    // the page still opens with no messages.
                    json = new JSONObject("{\"message\":\"200\",\"status\":\"200\",\"list\":[]}");
                }

                // Status is compared by its text, so 200 sent as a number or as a string both
                // pass.
                if(json.get("status").toString().equals("200")) {
                    Log.d("BookInfoAuthMsgPgAdpt", "content : " + response);
                    JSONArray list = json.getJSONArray("list");
                    adapter.app.commentList = list;
                    adapter.app.loadingView.setVisibility(View.GONE);
                    App app = adapter.app;
                    String itemID = app.bookId;
                    String accountName = "";
                    // Only an empty-string account maps to GUEST; a null account does not equal
                    // "", so null is passed on as the account name.
                    if("".equals(app.account)) {
                        accountName = "GUEST";
                    } else {
                        accountName = app.account;
                    }
                    // bookInfo must have imgcover. If it doesn't, the exception is caught after
                    // messages are stored and progress is hidden, and the page does not open.
                    String imageUrl = adapter.app.bookInfo.get("imgcover").toString();
                    // The new fragment instance and the static BookInformationFragment.pageType
                    // are both handed to openBookPage.
                    adapter.app.openBookPage(itemID, accountName, imageUrl, PageType.BookInformationAuthorData, new BookInformationFragment(), BookInformationFragment.pageType);

                } else {
                    Toast.makeText(context, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
