/*
 * Handles the server reply after a billing purchase is sent for point shipping. The parsed status
 * is reported to the host MainActivity together with the purchase. Status 200 continues to posting
 * the point record, while a non-200 reply either consumes the purchase or shows an error toast. A
 * null reply only shows a toast.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.android.billingclient.api.Purchase;
import com.galmebex.ccstore.MainActivity;
import com.galmebex.ccstore.app.App;
import app.model.PageType;
import app.net.OkHttpTask;

import app.log.AppLogger;

import org.json.JSONObject;

public final class PurchaseShippingCallback implements OkHttpTask.ResultCallback {
    public final TransactionRecordsFragment owner;
    public final Purchase purchase;
    public final Context context;

    public PurchaseShippingCallback(Context context, Purchase purchase, TransactionRecordsFragment owner)
    {
        this.owner = owner;
        this.purchase = purchase;
        this.context = context;
    }

    @Override public void onResult(String string)
    {
        TransactionRecordsFragment owner = this.owner;
        try {
            if (string == null) {
                Toast.makeText(App.currentActivity, "請確認網路連線狀態",
                        Toast.LENGTH_SHORT).show();
                return;
            }

            JSONObject json = new JSONObject(string);
            MainActivity act = owner.getHostActivity();
            Purchase purchase = this.purchase;
            try {
                // The host activity can be absent; in that case the status report is replaced by a
                // log line and processing continues.
                if (act != null) {
                    act.reportPurchaseTransaction(purchase, json.get("status").toString());
                } else {
                    AppLogger.e("IAB_v3_ReserveValue_API_IAPUPointShipping.onCustomPostExecute(): act == null");
                }
                if (!json.get("status").toString().equals("200")) {
                    // This status is matched exactly, leading space included. Only this status
                    // consumes the in-app purchase, passing the product list's string form, and
                    // hides loadingView without a toast.
                    if (json.get("status").toString().equals(" IAPUPointShipping_003")){
                        owner.app.billingManager.consumeInappPurchase(String.valueOf(purchase.getProducts()));
                        owner.app.loadingView.setVisibility(View.GONE);
                        return;
                    }
                    Toast.makeText(App.currentActivity,
                            "資料異常，請洽客服人員。", Toast.LENGTH_SHORT)
                            .show();
                    return;
                }

                // Only on the UserInformation_v1 page is pointRecordPage reset to "0" before
                // posting the record; other pages call postPointRecordAlt without the reset.
                if (App.currentPage == PageType.UserInformation_v1) {
                    owner.app.pointRecordPage = "0";
                    TransactionRecordsFragment.postPointRecord(this.context, purchase, owner);
                } else {
                    TransactionRecordsFragment.postPointRecordAlt(this.context, purchase, owner);
                }
            } catch (Exception e_1) {
                e_1.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
