package app.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.galmebex.ccstore.R;
import com.galmebex.tools.snslogin.page.Fragment_Member;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home carousel ad, and a member's login, nickname and logout. Needs stubs/server running. */
@RunWith(RobolectricTestRunner.class)
public class AdsAndProfileTest {
    @After
    public void settle() { LaunchedApp.settle(); }


    /** The carousel's page a user sees, once its image has loaded, else null. */
    static View shownBanner(LaunchedApp app) {
        java.util.List<View> all = new java.util.ArrayList<>();
        LaunchedApp.all(app.activity.getWindow().getDecorView(), all);
        for (View page : all)
            if (page.getParent() instanceof ViewPager && ((View) page.getParent()).getId() == R.id.viewPager && LaunchedApp.onScreen(page)
                    && ((android.widget.ImageView) page).getDrawable() != null) return page;
        return null;
    }

    /** While open, the server is out of reach for the requests by URL (not OkHttp's) to this endpoint: their connection is refused. */
    static final class OutOfReach extends java.net.ProxySelector implements AutoCloseable {
        final String endpoint;
        final java.net.ProxySelector was = java.net.ProxySelector.getDefault();

        OutOfReach(String endpoint) { this.endpoint = endpoint; java.net.ProxySelector.setDefault(this); }

        @Override public java.util.List<java.net.Proxy> select(java.net.URI uri) {
            return String.valueOf(uri.getPath()).endsWith("/" + endpoint)
                    ? java.util.List.of(new java.net.Proxy(java.net.Proxy.Type.HTTP, new java.net.InetSocketAddress("127.0.0.1", 1))) : was.select(uri);
        }

        @Override public void connectFailed(java.net.URI uri, java.net.SocketAddress at, java.io.IOException e) { }

        @Override public void close() { java.net.ProxySelector.setDefault(was); }
    }

    @Test
    public void homeCarouselAdShowsItsImageAndOpensItsLink() {
        LaunchedApp app = LaunchedApp.start();
        HomeShellTest.closeGuideAndTips(app);
        BrowseTest.channel(app, "原創小說");
        app.waitFor("the stories channel's carousel", () -> shownBanner(app) != null);
        // Sorted by weight, highest first: B3 shows first; it has no protocol, so its link opens in the in-app browser.
        app.tap(shownBanner(app));
        Intent browser = shadowOf(app.activity).getNextStartedActivity();
        assertTrue(String.valueOf(browser.getExtras()), String.valueOf(browser.getExtras()).contains("https://shop.example/store/event.html"));
    }

    @Test
    public void memberLogsInChangesNicknameAndLogsOut() {
        LaunchedApp app = LaunchedApp.start();
        HomeShellTest.closeGuideAndTips(app);
        app.logIn("reader03", "reader345");
        app.waitFor("the member's nickname", () -> app.shows("老讀者"));
        app.tap(R.id.userinformation_v1_reader_userimage_edit);
        // Settled: the fields are filled and the avatar (sent with the nickname) is shown.
        app.waitFor("the filled form", () -> app.page() instanceof UserInfoModifyFragment && app.shows("老讀者")
                && app.view(R.id.UserInformation_v1_reader_Modify_image) != null);
        assertTrue(app.shows("reader03@example.com"));  // 帳號: the email the login gave
        app.type(R.id.UserName_et, "夜讀人");
        // The upload failing (the server out of reach): 儲存失敗 is told and the form stays with what was typed.
        try (OutOfReach cut = new OutOfReach("AccountData")) {
            app.tap(R.id.UserInformation_v1_reader_Modify_submit);
            app.waitFor("儲存失敗", () -> "儲存失敗".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        }
        assertTrue(app.page() instanceof UserInfoModifyFragment && app.shows("夜讀人"));
        app.tap(R.id.UserInformation_v1_reader_Modify_submit);
        app.waitFor("the new nickname", () -> app.page() instanceof UserInformationFragment && app.shows("夜讀人"));
        assertTrue(MemberJobsTest.member("reader03").contains("\"reader_nickname\":\"夜讀人\""));
        // 我要成為作家 shows the writer's terms; their 略過 leads back to the menu.
        app.waitFor("the menu", () -> app.scrollTo("我要成為作家") && app.shows("我要成為作家"));
        app.tap("我要成為作家");
        app.waitFor("the writer's terms", () -> app.page() instanceof EditorHomeFragment && app.scrollTo("略過") && app.shows("略過"));
        app.tap("略過");
        app.waitFor("the menu", () -> app.page() instanceof UserInformationFragment && app.shows("登出"));
        // 服務條款 without a network shows the network layout; back online, 重新載入 takes it off the menu.
        android.net.NetworkInfo online = HomeShellTest.setNetwork(app, null);
        app.waitFor("the menu", () -> app.scrollTo("服務條款") && app.shows("服務條款"));
        app.tap("服務條款");
        app.waitFor("the network layout", () -> app.shows("網路連線異常"));
        HomeShellTest.setNetwork(app, online);
        app.tap("重新載入");
        app.waitFor("the menu again", () -> !app.shows("網路連線異常") && app.shows("我要成為作家"));
        app.tap("登出");
        app.waitFor("the home", () -> app.page() instanceof HomeFragment);
        app.tap(R.id.llMine);
        app.waitFor("the login page again", () -> app.page() instanceof Fragment_Member);
    }

    @Test
    public void memberOnAPhoneSetToGermanSeesTheMenuWithTheirPoints() {
        // German writes 0.0 as "0,0": the balance is still read and the menu built.
        java.util.Locale was = java.util.Locale.getDefault();
        java.util.Locale.setDefault(java.util.Locale.GERMANY);
        try {
            LaunchedApp app = LaunchedApp.start();
            HomeShellTest.closeGuideAndTips(app);
            app.logIn("reader03", "reader345");
            app.waitFor("the menu with the points", () -> app.shows("0.0點") && app.scrollTo("登出") && app.shows("登出"));
        } finally {
            java.util.Locale.setDefault(was);
        }
    }
}
