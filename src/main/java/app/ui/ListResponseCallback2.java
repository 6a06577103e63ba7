/*
 * Handles the reply to the transaction list request for HomeFragment. A JSON body whose "status"
 * is "200" has its "list" array stored as the app's transaction records, and
 * HomeFragment.requestPointRecord is then called with the owner; other outcomes show a toast.
 */
package app.ui;

import android.content.Context;
import android.widget.Toast;

import app.net.OkHttpTask;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ListResponseCallback2 implements OkHttpTask.ResultCallback {
    public final HomeFragment owner;

    public ListResponseCallback2(HomeFragment owner, Context context) {
        this.owner = owner;
    }

    @Override
    public void onResult(String result) {
        try {
            // A null result is treated as no reply and shows the connection toast, while any
            // status other than "200" shows the generic error toast.
            if (result != null) {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.getString("status").equals("200")) {
                    // A missing or non-array "list" is caught here, so the stored records keep
                    // their old value and no point-record request goes out.
                    try {
                        JSONArray Jar = jsonObject.getJSONArray("list");
                        owner.app.transactionRecords = Jar;
                        HomeFragment.requestPointRecord(owner);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(owner.getActivity(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(owner.getActivity(), "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
