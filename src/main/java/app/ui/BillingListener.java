/*
 * Receives the billing module's callbacks for MainActivity. Once the connection finishes, it
 * queries details for every product id in the activity's product list and then asks the app's
 * billing manager to query purchases. onInappPurchase rebuilds the app's shared udnPoints and
 * purchases lists from the returned purchases. Then, depending on App.currentPage, it sets a
 * purchase flag for the home page, ships each matched purchase through the reserve-value fragment,
 * or hands a result to the consumer-records fragment. onPurchasesUpdatedListener only sends
 * analytics events, and the remaining callbacks are empty.
 */
package app.ui;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.galmebex.ccstore.MainActivity;
import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;
import com.galmebex.tools.iabmodule.IabModuleManager;
import com.galmebex.tools.iabmodule.IabModuleManagerListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.tracking.AnalyticsParam;
import app.analytics.BaseActivity;
import app.log.Logger2;
import app.model.PageType;
import app.model.PointParser;
import app.tracking.Analytics2;
import app.userinfo.ReserveValueFragment;

// For IabModuleManager callback
public final class BillingListener implements IabModuleManagerListener {

    public final MainActivity activity;

    public BillingListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConnectFinished(Integer code) {
        //建立儲值列表商品清單
        final ArrayList<String> productList = new ArrayList<String>();

        final MainActivity billingMainActivity = this.activity;

        // Ids are collected in productList order, and an empty productList gives an empty query.
        for (int index = 0; index < billingMainActivity.productList.size(); index++) {
            productList.add(billingMainActivity.productList.get(index).productId);
        }

        billingMainActivity.billingModule.queryInappDetails(productList, new IabModuleManager.Companion.InappDetailsListener() {
            @Override
            public void onInappDetailsResponse(int responseCode, String debugMessage, @Nullable MutableLiveData<Map<String, ProductDetails>> data) {
                // The response code and details are not checked, so purchases are queried even
                // when the details query fails.
                billingMainActivity.app.billingManager.queryPurchases(null);
            }
        });
    }

    @Override
    public void onBillingConnectionStateResponse(boolean isSuccess) {

    }

    @Override
    public void onAcknowledgePurchaseResponse(boolean isSuccess) {

    }

    @Override
    public void onConsumePurchaseResponse(boolean isSuccess) {

    }

    /**
     * 查詢商品回傳結果
     *
     * @param responseCode  回傳結果
     * @param debugMessage  回傳的細節資訊
     * @param data          回傳商品資訊
     */
    @Override
    public void onInappDetailsResponse(int responseCode, String debugMessage, @Nullable MutableLiveData<Map<String, ProductDetails>> data) {

    }

    @Override
    public void onSubsDetailsResponse(int responseCode, String debugMessage, @Nullable MutableLiveData<Map<String, ProductDetails>> data) {

    }

    /**
     * 一次性商品購買回傳
     *
     * @param purchaseList 購買結果
     */
    @Override
    public void onInappPurchase(@NonNull List<? extends Purchase> purchaseList) {
        final MainActivity billingMainActivity = this.activity;

        try {
            // Both lists are cleared first, so each callback replaces the previous batch instead
            // of appending to it.
            billingMainActivity.app.udnPoints.clear();

            billingMainActivity.app.purchases.clear();

            for  (final Purchase purchase : purchaseList) {

                // Stays null when none of the purchase's product ids is in productList, which
                // skips shipping below for that purchase.
                PointParser.PointItem storePurchaseData = null;

                List<String> purchaseIdList = purchase.getProducts();

                // A purchase matches the first index whose product id is in its id list.
                // udnPoints and purchases are appended together, so the same index pairs
                // them.
                for (int index = 0; index < billingMainActivity.productList.size(); index++) {

                    if (purchaseIdList.contains(billingMainActivity.productList.get(index).productId)) {

                        billingMainActivity.app.udnPoints.add(billingMainActivity.productList.get(index));

                        billingMainActivity.app.purchases.add(purchase);

                        storePurchaseData = billingMainActivity.productList.get(index);

                        break;

                    }

                }

                // 購買結果 : 首頁
                if (App.currentPage == PageType.HomeFragment) {

                    // On the home page the purchase is only recorded as the string "true", and
                    // nothing is shipped here.
                    billingMainActivity.app.purchaseFlag = "true";

                }
                //購買結果 : 儲值頁面
                else {

                    // For example, a purchase whose id matches productList index 2 on the
                    // reserve-value page is logged and shipped with productList.get(2). On any
                    // other page besides home, nothing is done for it.
                    if (App.currentPage == PageType.UserInformation_v1_ReserveValue && storePurchaseData != null) {

                        // The instanceof check keeps the cast below from running when a different
                        // fragment fills the layout.
                        if (billingMainActivity.fragmentManager.findFragmentById(R.id.fragment_layout)instanceof ReserveValueFragment){

                            ReserveValueFragment fragment = (ReserveValueFragment) billingMainActivity.fragmentManager.findFragmentById(R.id.fragment_layout);

                            MainActivity.logPurchaseEvent(billingMainActivity, storePurchaseData, purchase);

                            fragment.shipPurchase(purchase, storePurchaseData);

                        }

                    }

                }

            }

            // Runs once after the loop, not once per purchase, and it also runs when purchaseList
            // is empty.
            if (App.currentPage == PageType.UserInformation_v1_ConsumerRecords) {

                UserInfoConsumerRecordsFragment fragment = (UserInfoConsumerRecordsFragment) this.activity.fragmentManager.findFragmentById(R.id.fragment_layout);

                // Calls the fragment's onActivityResult directly with a fixed request code,
                // RESULT_OK and no intent, so its result handling runs without a real activity
                // result.
                fragment.onActivityResult(20210227, Activity.RESULT_OK, null);

            }

        } catch (Exception e) {e.printStackTrace();}

    }

    @Override
    public void onSubsPurchase(@NonNull List<? extends Purchase> purchaseList) {

    }

    /**
     * 購買商品結果回傳
     *
     * @param code         購買結果
     * @param purchaseList 購買結果
     */
    @Override
    public void onPurchasesUpdatedListener(int code, @Nullable String responseCode, @Nullable List<? extends Purchase> purchaseList) {
        //GA for purchase GP store response
        if (purchaseList == null) {
            // With a null list nothing is tracked, and the debug and default parameter calls below
            // are skipped as well.
            Logger2.error("MainActivity.prvGa4EventPurchaseStoreRet(): purchaseList == null");
            return;
        }

        ((BaseActivity) this.activity).setPurchaseDebugParams();

        // One transation_return_store event is sent per non-null purchase, carrying its order id
        // and the result code converted to text; null entries are logged and skipped.
        for (final Purchase purchase : purchaseList) {

            if (purchase == null) {
                Logger2.error("MainActivity.prvGa4EventPurchaseStoreRet(): purchase == null");
                continue;
            }

            ((BaseActivity) this.activity).trackEvent("transation_return_store",
                    new AnalyticsParam("transaction_id", purchase.getOrderId()),
                    new AnalyticsParam("response", code + ""));
        }

        ((BaseActivity) this.activity).applyDefaultParams(Analytics2.prevScrPara);

    }
}
