package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Collections;

import androidx.fragment.app.Fragment;

import com.galmebex.ccstore.R;
import com.galmebex.tools.snslogin.page.Fragment_Member;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The home's shell from the launch: the first-run guide and tips, the back key, the message icon. Needs stubs/server running. */
@RunWith(RobolectricTestRunner.class)
public class HomeShellTest {
    @After
    public void settle() { LaunchedApp.settle(); }


    /** The first-run guide, then its tips, closed as a new user closes them. */
    static void closeGuideAndTips(LaunchedApp app) {
        app.waitFor("the first-run guide", () -> app.shows("歡迎來到"));
        assertEquals(0f, app.find("開始使用").getAlpha(), 0f);  // shown on the guide's last page only
        app.tap("略過");
        assertTrue(app.shows("收藏作品") && app.shows("開始創作"));
        app.tap("我知道了");
        assertFalse(app.shows("收藏作品") || app.shows("我知道了"));
    }

    @Test
    public void firstRunGuideAndTipsCloseAndStayClosed() {
        LaunchedApp app = LaunchedApp.start();
        closeGuideAndTips(app);
        // Back on the home builds it anew; the guide was seen and does not come back.
        Fragment home = app.page();
        app.back();
        app.waitFor("the home anew", () -> app.page() != home && app.page() instanceof HomeFragment && app.shows("星河旅人"));
        app.idle(2000);
        assertFalse(app.shows("歡迎來到") || app.shows("收藏作品"));
    }

    /** Back after a page, back on the home, and the guest's message icon and its 登入. */
    @Test
    public void backKeyAfterAPageAndGuestMessageIcon() {
        LaunchedApp app = LaunchedApp.start();
        closeGuideAndTips(app);
        app.tap(R.id.rlMsg);
        app.waitFor("the message page", () -> app.page() instanceof MessageFragment && app.shows("登入"));
        app.back();
        app.waitFor("the home", () -> app.page() instanceof HomeFragment && app.shows("星河旅人"));
        Fragment home = app.page();
        app.back();
        app.waitFor("the home anew", () -> app.page() != home && app.page() instanceof HomeFragment && app.shows("星河旅人"));
        app.tap(R.id.rlMsg);
        app.waitFor("the message page", () -> app.page() instanceof MessageFragment && app.shows("登入"));
        app.tap("登入");
        app.waitFor("the login page", () -> app.page() instanceof Fragment_Member);
        app.back();  // the message page again, without the login page's back arrow
        app.waitFor("the message page", () -> app.page() instanceof MessageFragment && app.shows("登入"));
        assertFalse(app.activity.backActionIcon.isShown());
    }

    /** 首頁 after a login, and back from a book opened there: one home shows (the pages before it are not brought back beside it). */
    @Test
    public void homeTabAfterLoginShowsOneHome() {
        LaunchedApp app = LaunchedApp.start();
        closeGuideAndTips(app);
        app.logIn("reader01", "reader123");
        BrowseTest.home(app);
        app.idle(2000);
        assertEquals(1, Collections.frequency(app.texts(), "原創小說"));
        // Its check-in button, as on the first home: its picture, and a tap opens the check-in page.
        app.waitFor("the check-in picture", () -> app.view(R.id.fragment_home_checkin_floating_button) != null
                && ((android.widget.ImageView) app.view(R.id.fragment_home_checkin_floating_button)).getDrawable() != null);
        app.tap(R.id.fragment_home_checkin_floating_button);
        assertTrue(String.valueOf(shadowOf(app.activity).getNextStartedActivity().getExtras()).contains("checkin.html"));
        BrowseTest.tapShown(app, "貓咪日常");
        BrowseTest.bookPage(app, "貓咪日常");
        app.back();
        app.waitFor("the home", () -> app.page() instanceof HomeFragment && app.shows("原創小說"));
        app.idle(2000);
        assertEquals(1, Collections.frequency(app.texts(), "原創小說"));
    }

    /** Back on the member page right after a login: the home with its bottom bar (no login page's back arrow), whose 我的 opens the member page. */
    @Test
    public void backAfterLoginLeavesTheHomeWithItsBar() {
        LaunchedApp app = LaunchedApp.start();
        closeGuideAndTips(app);
        app.logIn("reader01", "reader123");
        app.back();
        app.waitFor("the home's bar", () -> app.page() instanceof HomeFragment && app.view(R.id.llMine) != null);
        assertFalse(app.activity.backActionIcon.isShown());
        app.tap(R.id.llMine);
        app.waitFor("the member page", () -> app.page() instanceof UserInformationFragment && app.shows("登出"));
    }

    /** Without a network the message icon shows the network-error layout; back online, 重新載入 opens the messages. */
    @Test
    public void messageIconOfflineShowsNetworkErrorUntilReload() {
        LaunchedApp app = LaunchedApp.start();
        closeGuideAndTips(app);
        NetworkInfo online = setNetwork(app, null);
        app.tap(R.id.rlMsg);
        assertTrue(app.page() instanceof HomeFragment && app.shows("網路連線異常"));
        setNetwork(app, online);
        app.tap("重新載入");
        app.waitFor("the message page", () -> app.page() instanceof MessageFragment && app.shows("登入"));
        assertFalse(app.shows("網路連線異常"));
    }

    /** Started without a network, the home opened from its tab fails its requests and shows the network-error layout; back online, 重新載入 builds it again. */
    @Test
    public void homeReloadsAfterAFailedLoad() {
        LaunchedApp app = LaunchedApp.startOffline();
        app.tap(R.id.llHome);
        app.waitFor("the failed home", () -> app.page() instanceof HomeFragment && app.shows("網路連線異常"));
        setNetwork(app, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED));
        Fragment failed = app.page();
        app.tap("重新載入");
        app.waitFor("the home's books", () -> app.page() != failed && app.page() instanceof HomeFragment && app.shows("星河旅人"));
        assertFalse(app.shows("網路連線異常"));
    }

    /** Sets the active network (null: none), as the phone's connection comes and goes; returns the one before. */
    static NetworkInfo setNetwork(LaunchedApp app, NetworkInfo network) {
        ConnectivityManager cm = (ConnectivityManager) app.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo before = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(network);
        return before;
    }
}
