/*
 * Every failure ends in a toast: a null reply gets the network message, and a non-200 status or
 * any exception during parsing gets the generic one.
 */
package app.userinfo;

import android.content.Context;
import android.widget.Toast;

import com.galmebex.ccstore.MainActivity;

import org.json.JSONObject;

import app.net.OkHttpTask;

/**
 * Reply of the reader's 服務條款 row: shows the service terms text.
 */
public final class ReaderTermsCallback implements OkHttpTask.ResultCallback {
    public final Context context;
    public final UserInfoReaderAdapter adapter;
    public final String version;

    public ReaderTermsCallback(MainActivity activity, UserInfoReaderAdapter adapter, String version) {
        this.context = activity;
        this.adapter = adapter;
        this.version = version;
    }

    @Override
    public void onResult(String result) {
        try {
            if (result == null) {
                Toast.makeText(context, "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
                return;
            }
            JSONObject json = new JSONObject(result);
            // The status goes through toString, so 200 and "200" pass; content is likewise turned
            // into text before it reaches showTerms, which renders it as HTML.
            if (json.get("status").toString().equals("200")) {
                adapter.app.showTerms("服務條款", json.get("content").toString());
            } else {
                Toast.makeText(context, "Something Went Wrong", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Unlike ProductListCallback, a parse failure here is also shown to the user, not only
            // printed.
            Toast.makeText(context, "Something Went Wrong", Toast.LENGTH_SHORT).show();
        }
    }
}
