/*
 * Finishes a store purchase once the server confirms it. A status-200 reply stores the returned
 * "list" as app.transactionRecords, consumes the purchase through the billing manager and hides
 * the loading view. It then drops the matching entries from the two app-wide error lists,
 * udnPointErrorData and purchaseProductErrorData. Only when the consumer-records page is current
 * does it refresh the parent through onActivityResult.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.model.PageType;
import app.net.OkHttpTask;

import com.android.billingclient.api.Purchase;
import com.galmebex.ccstore.app.App;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PurchaseConsumeCallback implements OkHttpTask.ResultCallback {

    public final TransactionRecordsFragment parent;
    public final Purchase purchase;
    public final Context context;

    public PurchaseConsumeCallback(Context context, Purchase purchase, TransactionRecordsFragment parent) {
        this.parent = parent;
        this.purchase = purchase;
        this.context = context;
    }

    @Override
    public void onResult(String s) {
        final Purchase purchase = this.purchase;
        final TransactionRecordsFragment parent = this.parent;
        final Context context = this.context;

        try {
            if (s != null) {
                JSONObject json = new JSONObject(s);

                if (json.getString("status").equals("200")) {
                    try {
                        JSONArray list = json.getJSONArray("list");
                        parent.app.transactionRecords = list;
                        // String.valueOf on the product list gives its bracketed text, so a
                        // purchase for "p1" passes "[p1]". This is why the loops below match both
                        // forms.
                        parent.app.billingManager.consumeInappPurchase(String.valueOf(purchase.getProducts()));
                        parent.app.loadingView.setVisibility(View.GONE);

                        // Compares each stored productId with the first product in both plain and
                        // bracketed form. For product "p1", entries holding "p1" or "[p1]" are
                        // removed.
                        for (int i = 0; i < parent.app.udnPointErrorData.size(); i++) {
                            if (parent.app.udnPointErrorData.get(i).productId.equals(purchase.getProducts().get(0)) || parent.app.udnPointErrorData.get(i).productId.equals("[" + purchase.getProducts().get(0) + "]")) {
                                parent.app.udnPointErrorData.remove(i);
                            }
                        }

                        // The same match for stored Purchase objects, using the first entry of
                        // each one's product list.
                        for (int j = 0; j < parent.app.purchaseProductErrorData.size(); j++) {
                            List<String> temp = parent.app.purchaseProductErrorData.get(j).getProducts();

                            if (temp.get(0).equals(purchase.getProducts().get(0)) || temp.get(0).equals("[" + purchase.getProducts().get(0) + "]")) {
                                parent.app.purchaseProductErrorData.remove(j);
                            }
                        }

                        Log.d("UserInfoConsRecTranRec", "IAB v3 alex getUdnPointData_ErrorData().size()：" + parent.app.udnPointErrorData.size());
                        Log.d("UserInfoConsRecTranRec", "IAB v3 alex getPurchaseProduct_ErrorData().size()：" + parent.app.purchaseProductErrorData.size());

                        // The parent refreshes only on that page, using a fixed request code with
                        // RESULT_OK and no intent data.
                        if (App.currentPage == PageType.UserInformation_v1_ConsumerRecords) {
                            Log.d("UserInfoConsRecTranRec", "IAB v3 UserInformation_v1_ConsumerRecords");
                            parent.onActivityResult(20210227, Activity.RESULT_OK, null);
                        }
                    } catch (Exception e5) {
                        // Any failure stops the remaining steps. If consumeInappPurchase throws,
                        // the loading view stays visible and both error lists stay unchanged.
                        e5.printStackTrace();
                    }
                } else {
                    // The reply parsed but its status was not 200, so no records are stored and
                    // nothing is consumed.
                    Toast.makeText(context, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }
            } else {
                // A null reply shows a toast asking the user to check the network connection.
                Toast.makeText(context, "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
