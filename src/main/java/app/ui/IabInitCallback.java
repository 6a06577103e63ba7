/*
 * Handles the point product list reply for MainActivity. On status "200" it parses the reply with
 * PointParser into activity.productList and shares that list as app.cachedCategories. When a
 * session cookie is present it gets the billing module, publishes it and the activity's cached
 * items and purchase history on the app, and attaches a BillingListener. Without a cookie it
 * records loginState as "false" and sets up no billing.
 */
package app.ui;

import android.widget.Toast;

import com.galmebex.ccstore.MainActivity;
import com.galmebex.tools.iabmodule.IabModuleManager;

import app.model.PointParser;
import app.net.OkHttpTask;

import java.util.ArrayList;

import org.json.JSONObject;

public final class IabInitCallback implements OkHttpTask.ResultCallback {
    public final MainActivity activity;
    public IabInitCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String responseMessage) {
        try {
            if (responseMessage != null) {
                JSONObject obj = new JSONObject(responseMessage);
                if (obj.get("status").toString().equals("200")) {
                        // 解析 Json response result
                        ArrayList list = activity.productList = PointParser.parse(responseMessage).points;
                        activity.app.cachedCategories = list;
                        String sessionCookie = activity.app.cookie;
                        // A null or empty cookie counts as logged out.
                        if(sessionCookie != null && !sessionCookie.equals("")) { // 如果有登入
                            //初始化商店
                            activity.billingModule = IabModuleManager.Companion.getInstance(activity);
                            activity.app.billingManager = activity.billingModule;
                            activity.app.storedItems = activity.cachedItems;
                            activity.app.storedPurchases = activity.purchaseHistory;
                            activity.billingModule.setIabModuleManagerListener(new BillingListener(activity));
                        }else{
                            activity.app.loginState = "false";
                        }

                } else {
                    Toast.makeText(activity, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(activity, "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
