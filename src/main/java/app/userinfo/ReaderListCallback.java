package app.userinfo;

import android.content.Context;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

import app.net.OkHttpTask;

/**
 * User Info reader list callback.
 */
public final class ReaderListCallback implements OkHttpTask.ResultCallback {

    public final UserInfoReaderAdapter adapter;
    public final Context context;

    public ReaderListCallback(UserInfoReaderAdapter userInfoReaderAdapter, Context context) {
        adapter = userInfoReaderAdapter;
        this.context = context;
    }

    /**
     * A null result gets a network toast, and a non-200 status gets a generic one. On 200, a
     * missing "list" is caught by the inner try, which skips requestProductList and leaves
     * consumerRecords unchanged.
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
                        // Replaced before requestProductList runs, so that call sees the new list.
                        adapter.app.consumerRecords = list;
                        UserInfoReaderAdapter.requestProductList(adapter);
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
