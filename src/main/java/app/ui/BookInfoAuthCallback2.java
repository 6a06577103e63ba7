/*
 * Turns the reply to a book request into the next step on the book page. A non-null reply whose
 * "status" is 200 is stored as the app's scoreJson, and app.bookInfo then picks the next load. A
 * book whose contenttype is not "4" and which has a non-empty writer_account goes to
 * AuthorDataAdapter.loadAccountData. Every other book goes to AuthorDataAdapter.loadForum with its
 * id. A null reply or any other status only shows a toast.
 */
package app.ui;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import app.net.OkHttpTask;

import org.json.JSONObject;

public final class BookInfoAuthCallback2 implements OkHttpTask.ResultCallback {

    public final AuthorDataAdapter fragment;
    public final String bookId;
    public final Context context;

    public BookInfoAuthCallback2(Context context, AuthorDataAdapter fragment, String bookId) {
        this.fragment = fragment;
        this.bookId = bookId;
        this.context = context;
    }

    @Override
    public void onResult(String result) {
        final AuthorDataAdapter fragment = this.fragment;
        final Context context = this.context;

        try {
            // A null result skips parsing and shows a toast asking the user to check the network
            // connection.
            if (result != null) {
                Log.d("BookInfoAuthDataPgAdpt", "20180503 content " + this.bookId + " : " + result);
                JSONObject json = new JSONObject(result);

                // The status is compared as text through toString(), so both a JSON number 200 and
                // a string "200" pass.
                if (json.get("status").toString().equals("200")) {
                    Log.d("BookInfoAuthDataPgAdpt", "20180503 content : " + result);
                    fragment.app.scoreJson = json;
                    // Stores the book's score (the book page reads scoreJson) and clears any earlier authDetail.
                    fragment.app.authDetail = null;

                    // For example, contenttype "4" always ends in loadForum, even when
                    // writer_account is filled in.
                    if (!fragment.app.bookInfo.get("contenttype").toString().equals("4")) {

                        if (!fragment.app.bookInfo.get("writer_account").toString().equals("")) {
                            AuthorDataAdapter.loadAccountData(context, fragment, fragment.app.bookInfo.get("writer_account").toString());
                        } else {
                            AuthorDataAdapter.loadForum(fragment, context, fragment.app.bookInfo.getString("id") + "");
                        }
                    } else {

                        AuthorDataAdapter.loadForum(fragment, context, fragment.app.bookInfo.getString("id") + "");
                    }
                } else {
                    Toast.makeText(fragment.activity, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(fragment.activity, "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // A JSONException lands here with no toast and no load started, for example when
            // bookInfo lacks "contenttype" or "writer_account". By that point scoreJson may
            // already hold the new reply.
            e.printStackTrace();
        }
    }
}
