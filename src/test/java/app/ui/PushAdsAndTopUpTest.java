package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.webkit.WebView;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.galmebex.lib.hybridad.adview.UdnHybridAdView;
import com.galmebex.tools.iabmodule.IabModuleManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Push registration, the ad module's own load and the points top-up. Needs stubs/server running. */
@RunWith(RobolectricTestRunner.class)
public class PushAdsAndTopUpTest {
    @After
    public void settle() { LaunchedApp.settle(); }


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
        LaunchedApp launched = LaunchedApp.start();  // the start registers the device
        HomeShellTest.closeGuideAndTips(launched);
        launched.logIn("reader01", "reader123");  // the login logs reader01 in to push
        launched.waitFor("the push login", () -> ShadowLog.getLogsForTag("pushmodule").stream().anyMatch(l -> l.msg.startsWith("IAM 註冊 User Property : M")));
        assertTrue(pushSaved(app), pushSaved(app).contains("\"user_id\":\"reader01\""));
        launched.tap("登出");
        launched.waitFor("the push logout", () -> pushSaved(app).contains("\"user_id\":\"\""));
        assertTrue(pushSaved(app).contains("fcm-token-1"));
        // Another member logged in by the top-up ad sees their own balance, not reader01's.
        BrowseTest.channel(launched, "電子書");
        BrowseTest.tapShown(launched, "儲值優惠");
        launched.logInOnTheLoginPage("reader05", "reader567");
        launched.waitFor("reader05's balance", () -> launched.page() instanceof app.userinfo.ReserveValueFragment && launched.scrollTo("0.0 U利點數") && BrowseTest.shown(launched, "0.0 U利點數"));
    }

    @Test
    public void aPushTappedWhileTheAppRunsOpensItsWork() {
        LaunchedApp app = LaunchedApp.start();
        HomeShellTest.closeGuideAndTips(app);
        tapPush(app, "works");  // the running activity opens the work
        BrowseTest.bookPage(app, "星河旅人");
        app.scrollTo("閱讀");  // no loading layer stays over the book: its 閱讀 takes a finger
        app.tap("閱讀");
        BrowseTest.page(app, NovelChapterContent.class);
    }

    /** A read push tapped: its work's cover, kept on the device for the guest, is fetched off the main thread. */
    @Test
    public void aReadPushTappedKeepsItsWorksCoverFetchedOffTheMainThread() {
        try (ReaderTest.CoverFetches covers = new ReaderTest.CoverFetches()) {
            LaunchedApp app = LaunchedApp.start();
            HomeShellTest.closeGuideAndTips(app);
            tapPush(app, "read");
            java.io.File kept = new java.io.File(app.activity.getExternalFilesDir("GUEST/BookCover/1001/"), "BookCover.jpg");
            app.waitFor("the cover kept", () -> kept.length() > 0);
            assertTrue(covers.onMain.toString(), covers.onMain.isEmpty());
        }
    }

    /** Firebase hands work 1001's push of this kind (ext1) to the app's service, which shows it as a notification; tapped, its intent reaches the running activity (singleTask: onNewIntent). */
    static void tapPush(LaunchedApp app, String kind) {
        Robolectric.buildService(com.galmebex.ccstore.push.PushMessagingService.class).create().get().onMessageReceived(
                new com.google.firebase.messaging.RemoteMessage.Builder("000000000000@fcm.googleapis.com")
                        .addData("push_id", "1001").addData("ext1", kind).addData("message", "《星河旅人》第四章上線。").build());
        android.app.NotificationManager notifications = (android.app.NotificationManager) app.activity.getSystemService(Context.NOTIFICATION_SERVICE);
        app.controller.newIntent(shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent());
    }

    @Test
    public void bannerShowsItsPositionsMatterAndNothingForAnUnknownPosition() throws Exception {
        // No screen of the app places a hybridad view: the module is used as its callers would.
        android.app.Activity host = Robolectric.setupActivity(android.app.Activity.class);
        UdnHybridAdView ad = banner(host, "ccstore_banner"), none = banner(host, "no_such_position");
        for (int i = 0; i < 100 && ad.getChildCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        // The seed's ad of that position: its matter's page in the banner's web view.
        assertEquals("https://shop.example/store/event.html", shadowOf((WebView) ad.getChildAt(0)).getLastLoadedUrl());
        // That https page loads no http script into itself.
        assertNotEquals(android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW, ((WebView) ad.getChildAt(0)).getSettings().getMixedContentMode());
        assertEquals("書城橫幅", ad.getUdnAdMetaData().getAdName());
        assertEquals(0, none.getChildCount());
    }

    static UdnHybridAdView banner(android.app.Activity host, String position) {
        UdnHybridAdView ad = new UdnHybridAdView(host);
        ad.setAdSize(UdnHybridAdView.UdnAdViewSize.BANNER_320_100);
        ad.setAdUnitId(position);
        ad.setDeviceId("device-1");
        ad.loadAd();
        return ad;
    }

    @Test
    public void topUpLeftUnpaidKeepsThePointsAndPaidRaisesThem() throws Exception {
        LaunchedApp app = LaunchedApp.start();
        HomeShellTest.closeGuideAndTips(app);
        app.logIn("reader01", "reader123");
        app.waitFor("the balance", () -> app.scrollTo("點") && app.find("點") != null && app.find("點").getText().toString().endsWith(".0點"));
        double before = Double.parseDouble(app.find("點").getText().toString().replace("點", ""));
        app.waitFor("the member's menu", () -> app.scrollTo("我要儲值") && app.shows("我要儲值"));
        app.tap("我要儲值");
        app.waitFor("the packages", () -> app.page() instanceof app.userinfo.ReserveValueFragment && app.scrollTo("550") && app.shows("550"));
        // The billing stand-in answers unpaid: no points are granted and the page stays.
        app.tap("550");
        app.idle(2000);
        assertTrue(app.page() instanceof app.userinfo.ReserveValueFragment);
        assertTrue(MemberJobsTest.member("reader01").contains("\"u_point\":\"" + (int) before + "\""));
        // Play then reports the package paid: it is shipped and the page shows the raised balance.
        app.tap("550");
        reportPaid();
        app.waitFor("the raised balance", () -> app.scrollTo((before + 550) + " U利點數") && app.shows((before + 550) + " U利點數"));
        assertTrue(MemberJobsTest.member("reader01").contains("\"u_point\":\"" + (int) (before + 550) + "\""));
    }

    @Test
    public void recordsListTopUpsAndShipAPaidPurchaseLeftUnshipped() throws Exception {
        LaunchedApp app = LaunchedApp.start();
        HomeShellTest.closeGuideAndTips(app);
        app.logIn("reader01", "reader123");
        app.waitFor("the member's menu", () -> app.scrollTo("消費紀錄") && app.shows("消費紀錄"));
        app.tap("消費紀錄");
        app.waitFor("the records", () -> app.page() instanceof UserInfoConsumerRecordsFragment && app.shows("儲值 300 點"));
        String order = reportPaid();  // Play reports it while the top-up page is not shown: it waits here
        app.waitFor("the retry button", () -> app.view(com.galmebex.ccstore.R.id.userinformation_v1_consumerrecords_transactionrecords_ErrorDataType_Button) != null);
        app.tap(com.galmebex.ccstore.R.id.userinformation_v1_consumerrecords_transactionrecords_ErrorDataType_Button);
        // Shipped: the page lists the bought points under the purchase's order number.
        app.waitFor("the shipped order", () -> app.scrollTo(order) && app.shows(order));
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
