package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.galmebex.ccstore.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The book page from the launch, by taps: a member logs in on the app's login page, opens a book
 * by its cover, and uses the page (data, chapter list, collect, score, reading, buying with
 * points, report, the author's page). Needs stubs/server running.
 */
@RunWith(RobolectricTestRunner.class)
public class BookAndReaderTest {
    @After
    public void settle() { LaunchedApp.settle(); }


    /** Logs the member in, goes back to the home and opens 星河旅人 by its cover in 原創小說's 熱門推薦. */
    static LaunchedApp openBook(String account, String password) {
        LaunchedApp app = BrowseTest.start();
        app.logIn(account, password);
        app.back();
        app.back();
        BrowseTest.channel(app, "原創小說");
        BrowseTest.tapShown(app, "星河旅人");
        BrowseTest.bookPage(app, "星河筆者");
        return app;
    }

    /** From a book page back to the home, then a book of the 排行 tab's ranked list. */
    static void openRankedBook(LaunchedApp app, String title) {
        app.back();
        BrowseTest.channel(app, "排行");
        BrowseTest.tapShown(app, title);
        BrowseTest.bookPage(app, title);
    }

    /** The drawable the book page's heart shows. */
    static int heart(LaunchedApp app) {
        View heart = app.page().getView().findViewById(R.id.bookinformation_collection_heart);
        return heart.getBackground() == null ? 0 : shadowOf(heart.getBackground()).getCreatedFromResId();
    }

    /** The price a chapter row of the book page shows, "" where it shows none. */
    static String rowPrice(LaunchedApp app, String title) {
        TextView price = ((View) app.find(title).getParent()).findViewById(R.id.adapter_bookinformation_point);
        return price.isShown() ? price.getText().toString() : "";
    }

    /** The writers the member follows, as the server holds them. */
    static String follows(String account) {
        try {
            return new org.json.JSONObject(LaunchedApp.post("https://store.example/dcstore/FollowControl", "account=" + account + "&type=0"))
                    .getJSONArray("follow_writer_list").toString();
        } catch (org.json.JSONException e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void memberUsesTheBookPageFromTheLaunch() {
        LaunchedApp app = openBook("reader01", "reader123");
        assertTrue(app.shows("連載中") && app.shows("4回"));
        // reader01's shelf holds the book (seed): the heart shows it once the page has the shelf.
        app.waitFor("the heart of a book on the shelf", () -> heart(app) == R.drawable.icon_good_p);
        // Scored 1 (reader01 gave 5 in the seed, writer01 4): the page shows the server's new average.
        app.tap(R.id.bookinformation_star_layout);
        app.tap(R.id.bookinformation_score_star1);
        app.tap(R.id.bookinformation_score_send);
        app.waitFor("the new average", () -> app.shows("2.5"));
        // The chapter list: free rows show no price, paid rows theirs.
        app.scrollTo("第三章 風暴");
        assertEquals("", rowPrice(app, "第一章 出發"));
        assertEquals("5點", rowPrice(app, "第三章 風暴"));
        // The newest chapter opens in the reader at that chapter.
        app.tap("第四章 新大陸");
        app.waitFor("the newest chapter", () -> app.page() instanceof NovelChapterContent && app.shows("第四章 新大陸"));
        // Its title below the status strip (the window draws under it), as for a guest.
        int[] at = new int[2];
        app.view(R.id.fragment_novelchaptercontent_title).getLocationInWindow(at);
        assertTrue(at[1] >= app.activity.getResources().getDimensionPixelSize(app.activity.getResources().getIdentifier("status_bar_height", "dimen", "android")));
        app.back();
        // A chapter row: the paid 第三章, bought with points in the reader's buy panel.
        int before = serverPoints("reader01");
        app.waitFor("the chapter list", () -> app.page() instanceof BookInformationFragment && app.scrollTo("第三章 風暴") && app.shows("第三章 風暴"));
        app.tap("第三章 風暴");
        app.waitFor("the buy panel", () -> app.page() instanceof NovelChapterContent && app.shows("立即購買"));
        app.tap("立即購買");
        app.dialogButton(AlertDialog.BUTTON_POSITIVE);
        app.waitFor("the chapter bought", () -> !app.shows("立即購買"));
        assertEquals(before - 5, serverPoints("reader01"));
        app.back();
        // A report with a reason: only the server's answer closes the report page.
        app.waitFor("the book page", () -> app.page() instanceof BookInformationFragment && app.scrollTo("舉報"));
        app.tap("舉報");
        app.waitFor("the report page", () -> app.page() instanceof BookInformationReportFragment && app.shows("內容抄襲"));
        app.tap("內容抄襲");
        app.tap("送出");
        app.dialogButton(AlertDialog.BUTTON_POSITIVE);
        app.waitFor("the book page again", () -> app.page() instanceof BookInformationFragment);
        // The author's page: a work opens its page with its own score (none yet), and back the header stays.
        app.waitFor("the author row", () -> app.scrollTo("寫奇幻與言情的作者"));
        app.tap(R.id.bookinformation_authorimage_layout);
        app.waitFor("the author's works", () -> app.page() instanceof AuthorDataFragment && app.shows("月下茶館"));
        BrowseTest.channel(app, "動態");  // each tab seen before the work opens shows its rows again after back
        BrowseTest.channel(app, "作品");
        BrowseTest.tapShown(app, "月下茶館");
        app.waitFor("the work's page", () -> app.page() instanceof BookInformationFragment && app.shows("月下茶館") && app.shows("/0"));
        // Collected there (the heart turns), though no page before kept the work on this device.
        assertEquals(R.drawable.icon_good_n, heart(app));
        app.tap("收藏");
        app.waitFor("the heart of a collected book", () -> heart(app) == R.drawable.icon_good_p);
        app.back();
        app.waitFor("the author page's header", () -> app.page() instanceof AuthorDataFragment && app.shows("寫奇幻與言情的作者"));
        // Its messages and 動態, where a work's news opens that work (not the one viewed last) by its cover.
        BrowseTest.channel(app, "訊息");  // the tab with this name
        app.waitFor("the author's messages", () -> app.shows("新作品《月下茶館》完結了！"));
        BrowseTest.channel(app, "動態");
        app.waitFor("the author's news", () -> app.scrollTo("《星河旅人》第四章上線。"));
        app.tap(((View) app.find("《星河旅人》第四章上線。").getParent()).findViewById(R.id.adapter_BookInformationAuthorDataDynamicViewPagerAdapter_bookimageview));
        app.waitFor("that work's page and score", () -> app.page() instanceof BookInformationFragment && app.shows("星河旅人") && app.shows("2.5"));
        app.back();
        // 關注 cancelled and given again to writer01.
        app.waitFor("the author page", () -> app.page() instanceof AuthorDataFragment && app.shows("關注中"));
        app.tap("關注中");
        app.waitFor("the follow cancelled", () -> app.find("關注").getText().toString().equals("關注"));
        assertFalse(follows("reader01").contains("\"writer_account\":\"writer01\""));
        app.tap("關注");
        app.waitFor("the follow", () -> app.shows("關注中"));
        assertTrue(follows("reader01").contains("\"writer_account\":\"writer01\""));
        app.back();
        // A book of the ranked list: shown collected, then bought whole with points.
        app.waitFor("the book page", () -> app.page() instanceof BookInformationFragment);
        openRankedBook(app, "月下茶館");
        app.waitFor("the heart of the collected book", () -> heart(app) == R.drawable.icon_good_p);
        int left = serverPoints("reader01");
        app.tap("全本購買");
        app.waitFor("the whole book's price", () -> app.shows("3.0點"));
        app.tap("立即購買");
        app.waitFor("the whole book bought", () -> serverPoints("reader01") == left - 3);
        app.waitFor("the buy button gone", () -> !app.shows("全本購買"));
        // Opened again, the book bought whole has nothing left to buy: 0.0點, no 立即購買.
        openRankedBook(app, "月下茶館");
        app.tap("全本購買");
        app.waitFor("the price left", () -> BrowseTest.shown(app, "0.0點"));
        assertFalse(app.shows("立即購買"));
    }

    @Test
    public void aMemberShortOfPointsIsToldSo() {
        LaunchedApp app = openBook("reader02", "reader234");  // 2 points
        app.waitFor("the chapter list", () -> app.scrollTo("第三章 風暴") && app.shows("第三章 風暴"));
        app.tap("第三章 風暴");
        app.waitFor("the buy panel", () -> app.shows("立即購買"));
        app.tap("立即購買");
        app.dialogButton(AlertDialog.BUTTON_POSITIVE);
        app.waitFor("the notice", () -> app.shows("需先儲值點數，才能扣點閱讀"));
        app.dialogButton(AlertDialog.BUTTON_POSITIVE);
        app.back();
        app.waitFor("the book page", () -> app.page() instanceof BookInformationFragment);
        // The whole 月下茶館 costs 3: its dialog shows the balance and offers 儲值點數, not 立即購買.
        openRankedBook(app, "月下茶館");
        app.tap("全本購買");
        app.waitFor("the whole book's price", () -> app.shows("3.0點"));
        assertTrue(app.shows("2.0點") && app.shows("儲值點數"));
        assertFalse(app.shows("立即購買"));
    }

    /** The member's points as the server holds them. */
    static int serverPoints(String account) {
        try {
            return new org.json.JSONObject(LaunchedApp.post("https://store.example/dcstore/AccountData", "action=select&account=" + account)).getInt("remain_u_point");
        } catch (org.json.JSONException e) {
            throw new RuntimeException(e);
        }
    }
}
