package app.ui;

import static app.ui.MemberAndShelfTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.webkit.WebView;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.galmebex.lib.hybridad.adview.UdnHybridAdView;
import com.galmebex.tools.iabmodule.IabModuleManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** Push registration, the ad module's own load and the points top-up. Needs stubs/server running. */
@RunWith(RobolectricTestRunner.class)
public class PushAdsAndTopUpTest {

    /** The push state the module saved after its last successful call. */
    static String pushSaved(Context c) {
        return c.getSharedPreferences("data", Context.MODE_PRIVATE).getString("data", "");
    }

    @Test
    public void pushRegistersAtStartLogsInWithMsgCodeAndLogsOut() throws Exception {
        // No Play services here to issue an FCM token: the device holds one issued before, in
        // firebase-messaging's own token cache, so FirebaseMessaging.getToken() answers with it.
        Context app = RuntimeEnvironment.getApplication();
        // Firebase keeps the first test's app and token cache in statics: this test's device starts afresh.
        com.google.firebase.FirebaseApp.clearInstancesForTest();
        java.lang.reflect.Field cached = com.google.firebase.messaging.FirebaseMessaging.class.getDeclaredField("store");
        cached.setAccessible(true);
        cached.set(null, null);
        Class<?> store = Class.forName("com.google.firebase.messaging.Store");
        java.lang.reflect.Constructor<?> cache = store.getConstructor(Context.class);
        java.lang.reflect.Method save = store.getMethod("saveToken", String.class, String.class, String.class, String.class);
        cache.setAccessible(true);
        save.setAccessible(true);
        save.invoke(cache.newInstance(app), "", "000000000000", "fcm-token-1",
                "" + app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode);
        MemberAndShelfTest t = new MemberAndShelfTest();
        t.startAndLogIn();  // the start registers the device, the login logs reader01 in to push
        waitFor(() -> ShadowLog.getLogsForTag("pushmodule").stream().anyMatch(l -> l.msg.startsWith("IAM 註冊 User Property : M")));
        assertTrue(pushSaved(app), pushSaved(app).contains("\"user_id\":\"reader01\""));
        assertTrue(ShadowLog.getLogsForTag("pushmodule").stream().anyMatch(l -> l.msg.startsWith("IAM 註冊 User Property : M")));
        Robolectric.setupContentProvider(com.facebook.internal.FacebookInitProvider.class, "com.galmebex.ccstore.FacebookInitProvider");
        t.page().getView().findViewById(com.galmebex.ccstore.R.id.UserInformation_v1_TopLayout_logout).performClick();
        waitFor(() -> "".equals(t.activity.app.account) && pushSaved(app).contains("\"user_id\":\"\""));
        assertTrue(pushSaved(app).contains("\"user_id\":\"\"") && pushSaved(app).contains("fcm-token-1"));
    }

    @Test
    public void bannerAdLoadsItsConfigFromUserbehaviorAndShowsTheMatter() throws Exception {
        // No screen of the app places a hybridad view: the module is used as its callers would.
        UdnHybridAdView ad = new UdnHybridAdView(Robolectric.setupActivity(android.app.Activity.class));
        ad.setAdSize(UdnHybridAdView.UdnAdViewSize.BANNER_320_100);
        ad.setAdUnitId("ccstore_banner");
        ad.setDeviceId("device-1");
        ad.loadAd();
        waitFor(() -> ad.getChildCount() > 0);
        assertEquals("https://tracking.example/ad/ccstore_banner.html", shadowOf((WebView) ad.getChildAt(0)).getLastLoadedUrl());
        assertEquals("stand-in ccstore_banner", ad.getUdnAdMetaData().getAdName());
    }

    @Test
    @Config(qualifiers = "h2000dp")  // room for the packages below the long point notice
    public void paidTopUpIsShippedAndRaisesThePoints() throws Exception {
        MemberAndShelfTest t = new MemberAndShelfTest();
        t.startAndLogIn();
        waitFor(() -> MemberAndShelfTest.find(t.page().getView(), "我要儲值") != null);
        double before = Double.parseDouble(t.activity.app.pointBalance);
        t.tap("我要儲值");
        waitFor(() -> t.page() instanceof app.userinfo.ReserveValueFragment && MemberAndShelfTest.find(t.page().getView(), "550") != null);
        t.tap("550");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        reportPaid();
        waitFor(() -> Double.parseDouble(t.activity.app.pointBalance) > before);
        assertEquals(before + 550, Double.parseDouble(t.activity.app.pointBalance), 0.01);
        assertTrue(MemberAndShelfTest.find(t.page().getView(), (before + 550) + " U利點數") != null);
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void paidPurchaseLeftUnshippedIsShippedFromTheRecordsPage() throws Exception {
        MemberAndShelfTest t = new MemberAndShelfTest();
        t.startAndLogIn();
        waitFor(() -> MemberAndShelfTest.find(t.page().getView(), "消費紀錄") != null);
        t.tap("消費紀錄");
        waitFor(() -> t.page() instanceof UserInfoConsumerRecordsFragment && MemberAndShelfTest.find(t.page().getView(), "儲值 300 點") != null);
        String order = reportPaid();  // Play reports it while the top-up page is not shown: it waits here
        waitFor(() -> t.page().getView().findViewById(com.galmebex.ccstore.R.id.userinformation_v1_consumerrecords_transactionrecords_ErrorDataType_Button) != null);
        t.page().getView().findViewById(com.galmebex.ccstore.R.id.userinformation_v1_consumerrecords_transactionrecords_ErrorDataType_Button).performClick();
        // Shipped: the page lists the bought points under the purchase's order number.
        waitFor(() -> MemberAndShelfTest.find(t.page().getView(), order) != null);
        assertTrue(MemberAndShelfTest.find(t.page().getView(), order) != null);
    }

    /** Test-side only: Play reports the 550-point package paid (the billing stand-in answers unpaid). */
    static String reportPaid() throws Exception {
        java.lang.reflect.Method of = BillingResult.class.getDeclaredMethod("of", int.class, String.class);
        of.setAccessible(true);
        String order = "GPA.test-" + System.nanoTime();
        Purchase paid = new Purchase("{\"orderId\":\"" + order + "\",\"productId\":\"upoint_500\",\"purchaseToken\":\"tok\",\"purchaseTime\":"
                + System.currentTimeMillis() + "}", "sig");
        IabModuleManager.Companion.getBillingClientLifecycle().onPurchasesUpdated((BillingResult) of.invoke(null, 0, ""), java.util.List.of(paid));
        return order;
    }
}
