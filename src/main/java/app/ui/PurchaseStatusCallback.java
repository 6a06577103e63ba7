/*
 * Handles a purchase list reply. On "200" it saves the list to app.purchaseList and copies the
 * is_purchase value for app.bookId into the matching stored BookRecord. It then clears the
 * activity's fragment stack. Null replies and other statuses only show a toast, and exceptions are
 * printed.
 */
package app.ui;

import android.util.Log;
import android.widget.Toast;

import app.store.BookRecord;
import app.net.OkHttpTask;

import com.galmebex.ccstore.MainActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PurchaseStatusCallback implements OkHttpTask.ResultCallback {
    public final MainActivity activity;

    public PurchaseStatusCallback(MainActivity activity) { this.activity = activity; }

    @Override
    public void onResult(String result) {
        MainActivity a = activity;
        try {
            if (result != null) {
                JSONObject obj = new JSONObject(result);
                if (obj.get("status").toString().equals("200")) {
                    JSONArray items = obj.getJSONArray("list");
                    int i = MainActivity.DEFAULT_FLAG;
                    a.app.purchaseList = items;
                    for (int j = 0; j < items.length(); j++) {
                        // Only the first entry whose id equals app.bookId is used; if none
                        // matches, no record changes but the fragment stack is still cleared.
                        if (items.getJSONObject(j).getString("id").equals(a.app.bookId)) {
                            String status = items.getJSONObject(j).getString("is_purchase");
                            // Without a cookie the record is looked up under "GUEST", otherwise
                            // under the account. An empty lookup makes rec.get(0) throw, which
                            // skips clearFragmentStack.
                            String acc = (a.app.cookie == null || a.app.cookie.equals("")) ? "GUEST" : a.app.account;
                            ArrayList<BookRecord> rec = a.app.productStore.findProducts(a.app.bookId, acc);
                            Log.d("size", "" + rec.size());
                            rec.get(0).isPurchase = status;
                            a.app.productStore.updateProduct(rec.get(0));
                            break;
                        }
                    }
                    a.clearFragmentStack();
                } else {
                    Toast.makeText(a, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(a, "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) { e.printStackTrace(); }
    }
}
