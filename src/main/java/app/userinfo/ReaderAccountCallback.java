package app.userinfo;

import android.content.Context;
import android.widget.Toast;

import com.galmebex.ccstore.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import app.net.OkHttpTask;

/**
 * User Info reader account callback.
 */
public final class ReaderAccountCallback implements OkHttpTask.ResultCallback {

    public final Context context;
    public final UserInfoReaderAdapter adapter;

    public ReaderAccountCallback(UserInfoReaderAdapter userInfoReaderAdapter, MainActivity mainActivity) {
        adapter = userInfoReaderAdapter;
        context = mainActivity;
    }

    /**
     * A null result gets a network toast, and a non-200 status gets a generic one. On 200, a
     * missing "list" is caught by the inner try, which skips requestPointRecord and leaves
     * transactionRecords as it was.
     */
    @Override
    public void onResult(String result) {
        try {
            if (result != null) {
                JSONObject jsonObject = new JSONObject(result);
                String code = jsonObject.getString("status");
                if (code.equals("200")) {
                    try {
                        JSONArray list = jsonObject.getJSONArray("list");
                        // Replaced before requestPointRecord runs, so that request starts with the
                        // new list already stored.
                        adapter.app.transactionRecords = list;
                        UserInfoReaderAdapter.requestPointRecord(adapter, context);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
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
