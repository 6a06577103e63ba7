package app.userinfo;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.galmebex.ccstore.MainActivity;

import org.json.JSONObject;

import app.net.OkHttpTask;

/**
 * User Info reader product callback.
 */
public final class ProductStatusCallback implements OkHttpTask.ResultCallback {

    public final UserInfoAdapter owner;
    public final Context context;

    public ProductStatusCallback(UserInfoAdapter userInfoAdapter, MainActivity mainActivity) {
        owner = userInfoAdapter;
        context = mainActivity;
    }

    /**
     * On 200, the whole response is kept and chapters load next. A non-200 status hides
     * the loading view and shows the load error. A null result shows the error but leaves
     * the loading view as it was; a reply that can't be read is handled like a non-200
     * status.
     */
    @Override
    public void onResult(String result) {
        try {
            if (result != null) {
                JSONObject json = new JSONObject(result);
                String code = json.get("status").toString();
                if (code.equals("200")) {
                    // Saved before loadChapters starts, so bookInfo already holds this response
                    // while the chapters load.
                    owner.app.bookInfo = json;
                    UserInfoAdapter.loadChapters(owner, context);

                } else {
                    Toast.makeText(context, "找不到這本書", Toast.LENGTH_SHORT).show();
                    owner.app.loadingView.setVisibility(View.GONE);
                    owner.app.resetState();
                }
            } else {
                Toast.makeText(context, "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
                owner.app.resetState();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "找不到這本書", Toast.LENGTH_SHORT).show();
            owner.app.loadingView.setVisibility(View.GONE);
            owner.app.resetState();
        }
    }
}
