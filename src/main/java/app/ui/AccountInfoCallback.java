/*
 * Handles the account-data reply in a two-step load: a 200 status keeps the whole JSON on the
 * shared App and starts the forum request for the current book.
 */
package app.ui;

import android.content.Context;
import android.widget.Toast;

import org.json.JSONObject;

import app.net.OkHttpTask;

/**
 * On status 200, stores the whole response as writerInfo and then loads the forum for
 * the book's id (bookInfo). Other outcomes show a toast.
 */
public final class AccountInfoCallback implements OkHttpTask.ResultCallback {
    public final AuthorDataAdapter fragment;
    public final Context context;

    public AccountInfoCallback(AuthorDataAdapter fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public void onResult(String response) {
        AuthorDataAdapter fragment = this.fragment;

        try {
            if(response != null) {
                JSONObject json = new JSONObject(response);
                // Status is compared by its text, so 200 sent as a number or as a string both
                // pass.
                if(json.get("status").toString().equals("200")) {
                    fragment.app.writerInfo = json;
                    // If bookInfo has no id, getString throws and the catch prints it, so
                    // writerInfo is already set but no forum request is made.
                    AuthorDataAdapter.loadForum(fragment, context, "" + fragment.app.bookInfo.getString("id"));
                } else {
                    Toast.makeText(fragment.activity, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(fragment.activity, "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
