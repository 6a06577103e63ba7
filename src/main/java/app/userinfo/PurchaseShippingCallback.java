/*
 * Handles the server reply to a shipping request for one Purchase. A null result means no
 * response; it hides the loading view and shows a connectivity toast. Otherwise the JSON status is
 * reported to the host activity and then decides the outcome. "200" records and removes the
 * purchase, one specific error code consumes and removes it, and any other status shows a
 * data-error toast.
 */
package app.userinfo;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import app.log.Logger2;
import app.net.OkHttpTask;

import com.android.billingclient.api.Purchase;
import com.galmebex.ccstore.MainActivity;
import com.galmebex.ccstore.app.App;

import org.json.JSONObject;

public final class PurchaseShippingCallback implements OkHttpTask.ResultCallback {
    public final Purchase purchase;
    public final ReserveValueFragment fragment;

    public PurchaseShippingCallback(Context context, Purchase purchase, ReserveValueFragment fragment) {
        this.fragment = fragment;
        this.purchase = purchase;
    }

    @Override
    public void onResult(String result) {
        ReserveValueFragment fragment = this.fragment;
        try {
            if (result == null) {
                fragment.app.loadingView.setVisibility(View.GONE);
                Toast.makeText(App.currentActivity, "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
                return;
            }

            JSONObject object = new JSONObject(result);
            MainActivity act = fragment.getHostActivity();

            Purchase purchase = this.purchase;
            try {
                if (act != null) {
                    // The status is reported before it is acted on, so the transaction is reported
                    // even when the status is an error.
                    act.reportPurchaseTransaction(purchase, object.get("status").toString());
                } else {
                    Logger2.error("IAB_v3_ReserveValue_API_IAPUPointShipping.onCustomPostExecute(): act == null");
                }

                if (object.get("status").toString().equals("200")) {
                    ReserveValueFragment.recordPurchase(purchase, fragment);
                    ReserveValueFragment.removePurchase(fragment, purchase);
                } else if (object.get("status").toString().equals(" IAPUPointShipping_003")) {
                    fragment.app.loadingView.setVisibility(View.GONE);
                    // The purchase is consumed using the string form of its product list, then
                    // removed through the fragment.
                    fragment.app.billingManager.consumeInappPurchase(String.valueOf(purchase.getProducts()));
                    ReserveValueFragment.removePurchase(fragment, purchase);
                } else {
                    fragment.app.loadingView.setVisibility(View.GONE);
                    Toast.makeText(App.currentActivity, "資料異常，請洽客服人員。", Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {

                e.printStackTrace();
            }

        } catch (Exception e) {
            // Reached when the reply is not valid JSON. Unlike the inner catch, this one also
            // hides the loading view.
            e.printStackTrace();
            fragment.app.loadingView.setVisibility(View.GONE);
        }

    }
}
