package com.galmebex.tools.iabmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IabModuleManagerTest {

    @Test
    public void connectedStoreReportsNoPurchasesAndRefusesToAcknowledge() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final List<String> heard = new ArrayList<>();
        IabModuleManager manager = IabModuleManager.Companion.getInstance(activity);
        manager.setIabModuleManagerListener(new IabModuleManagerListener() {
            public void onBillingConnectionStateResponse(boolean isConnect) { }
            public void onConnectFinished(Integer responseCode) { heard.add("connected " + responseCode); }
            public void onSubsPurchase(List<? extends Purchase> purchases) { heard.add("subs purchase"); }
            public void onInappPurchase(List<? extends Purchase> purchases) { heard.add("inapp purchase"); }
            public void onSubsDetailsResponse(int code, String msg, MutableLiveData<Map<String, ProductDetails>> details) { }
            public void onInappDetailsResponse(int code, String msg, MutableLiveData<Map<String, ProductDetails>> details) { }
            public void onPurchasesUpdatedListener(int code, String msg, List<? extends Purchase> purchases) { }
            public void onAcknowledgePurchaseResponse(boolean isResult) { heard.add("acknowledged " + isResult); }
            public void onConsumePurchaseResponse(boolean isResult) { heard.add("consumed " + isResult); }
        });

        manager.iabStartConnection();
        shadowOf(Looper.getMainLooper()).idle();
        manager.acknowledgePurchase("token-1");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("connected " + BillingClient.BillingResponseCode.OK, heard.get(0));
        assertTrue(heard.contains("acknowledged false"));
        assertTrue(!heard.contains("acknowledged true") && !heard.contains("inapp purchase") && !heard.contains("subs purchase"));
    }
}
