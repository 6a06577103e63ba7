/*
 * Handles the score response for a book's author page. On status "200" it stores the JSON as
 * app.scoreJson, clears app.authorPagerData and then starts one of two follow-up loads based on
 * app.bookInfo. Any other status, or a null response, shows a toast. Exceptions are only printed.
 */
package app.ui;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import app.net.OkHttpTask;

import org.json.JSONObject;

public final class BookInfoAuthCallback implements OkHttpTask.ResultCallback {
    public final BookInfoAuthorFragment fragment;
    public final String bookId;

    public BookInfoAuthCallback(Context context, BookInfoAuthorFragment fragment, String bookId) {
        this.fragment = fragment;
        this.bookId = bookId;
    }

    @Override
    public void onResult(String response) {
        final BookInfoAuthorFragment authorFragment = fragment;
        try {
            if (response != null) {
                Log.d ("BookInfoAuthDataBkPager", "20180503 content " + bookId + " : " + response);
                JSONObject json = new JSONObject(response);
                if (json.get("status").toString().equals("200")) {
                    Log.d ("BookInfoAuthDataBkPager", "20180503 content : " + response);
                    authorFragment.app.scoreJson = json;
                    authorFragment.app.authorPagerData = null;
                    // Content type "4", or an empty writer_account, routes to loadForum keyed by
                    // the book id. Any other book loads the writer's account data. For example,
                    // contenttype "2" with writer_account "abc" calls loadAccountData with "abc".
                    if((authorFragment.app.bookInfo.get("contenttype").toString().equals("4")) || (authorFragment.app.bookInfo.get("writer_account").toString().equals(""))){
                        // This reads id from app.bookInfo, not the bookId field given to the
                        // constructor. That field only appears in the log line.
                        String bookId = "" + authorFragment.app.bookInfo.getString("id");
                        BookInfoAuthorFragment.loadForum(authorFragment, bookId);
                    }else{
                        String account = "" + authorFragment.app.bookInfo.get("writer_account").toString();
                        Context context = authorFragment.getContext();
                        BookInfoAuthorFragment.loadAccountData(authorFragment, account);
                    }
                } else {
                    android.widget.Toast.makeText(authorFragment.getActivity(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }
            } else {
                android.widget.Toast.makeText(authorFragment.getActivity(),"請確認網路連線狀態", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
