/*
 * Handles the member-profile response for the book detail screen. On status "200" it stores the
 * JSON as app.memberInfo and then calls BookDetailFragment2.loadMyShelf, so the shelf load starts
 * only after memberInfo is set. Any other status, or a null response, shows a toast. Exceptions
 * are only printed.
 */
package app.ui;

import android.content.Context;
import android.widget.Toast;

import app.net.OkHttpTask;

import org.json.JSONObject;

public final class ProfileResponseCallback implements OkHttpTask.ResultCallback {
    public final BookDetailFragment2 fragment;
    public final Context context;

    public ProfileResponseCallback(BookDetailFragment2 fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public void onResult(String response) {
        final BookDetailFragment2 profileFragment = fragment;
        try {
            if (response != null) {
                JSONObject profileJson = new JSONObject(response);
                if (profileJson.get("status").toString().equals("200")) {
                    profileFragment.app.memberInfo = profileJson;
                    BookDetailFragment2.loadMyShelf(profileFragment, context);
                } else {
                    android.widget.Toast.makeText(profileFragment.getActivity(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }
            } else {
                android.widget.Toast.makeText(profileFragment.getActivity(),"請確認網路連線狀態", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
