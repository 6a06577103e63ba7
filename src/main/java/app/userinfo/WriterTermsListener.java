package app.userinfo;

import android.content.Context;
import android.widget.Toast;

import com.galmebex.ccstore.MainActivity;

import org.json.JSONObject;

import app.net.OkHttpTask;

/**
 * Terms listener to parsing result.
 */
public final class WriterTermsListener implements OkHttpTask.ResultCallback {

    public final UserInfoAdapter adapter;
    public final String version;
    public final Context context;

    public WriterTermsListener(MainActivity mainActivity, UserInfoAdapter userInfoAdapter, String writerVersion) {
        adapter = userInfoAdapter;
        version = writerVersion;
        context = mainActivity;
    }

    /**
     * A null result is treated as a network failure, and a non-200 status gets a generic toast. A
     * missing "status", "ver" or "content" key throws and also gets the generic toast.
     */
    @Override
    public void onResult(String result) {
        try {
            if (result != null) {
                JSONObject jsonObject = new JSONObject(result);
                String code = jsonObject.get("status").toString();
                if (code.equals("200")) {

                    if (jsonObject.get("ver").toString().equals(version)) {
                        adapter.app.showTerms("創作條款", jsonObject.get("content").toString());
                    } else {
                        adapter.app.showTerms("創作條款", jsonObject.get("content").toString());
                    }
                    // Set only after a 200 response has been shown. Failures leave the flag
                    // unchanged.
                    adapter.app.writerTermsAccepted = true;
                } else {
                    Toast.makeText(context, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "Something Went Wrong", Toast.LENGTH_SHORT).show();
        }
    }
}
