/*
 * One link of a request chain run by UserInfoAdapter: on success it stores the reply and hands
 * control to loadMyShelf. On each failure path it hides the shared loading overlay, because the
 * chain stops here.
 */
package app.userinfo;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import org.json.JSONObject;

import app.net.OkHttpTask;

/**
 * Step of opening the writer menu's guide book: keeps the member's account data, then asks for the member's shelf.
 */
public final class AccountErrorCallback implements OkHttpTask.ResultCallback {
    public final UserInfoAdapter owner;
    public final Context context;

    public AccountErrorCallback(UserInfoAdapter owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onResult(String result) {
        try {
            if (result == null) {
                Toast.makeText(context, "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
                owner.app.loadingView.setVisibility(View.GONE);
                return;
            }
            JSONObject json = new JSONObject(result);
            // Any status other than 200, compared as text, counts as failure; a numeric 200 passes
            // as well as the string "200".
            if (json.get("status").toString().equals("200")) {
                owner.app.homeContent = json;
                UserInfoAdapter.loadMyShelf(owner, context);
            } else {
                Toast.makeText(context, "找不到這本書", Toast.LENGTH_SHORT).show();
                owner.app.loadingView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Parse errors and a missing status land here; the overlay is still hidden so the
            // screen is not left blocked.
            owner.app.loadingView.setVisibility(View.GONE);
        }
    }
}
