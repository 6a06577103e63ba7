package app.ui;

import static app.ui.BrowseTest.bookPage;
import static app.ui.BrowseTest.channel;
import static app.ui.BrowseTest.home;
import static app.ui.BrowseTest.page;
import static app.ui.BrowseTest.see;
import static app.ui.BrowseTest.tapShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.galmebex.ccstore.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The book page opened from the home's rows, ads and notices, a search and the reader's chapter list, and built again on back from another work of its author. */
@RunWith(RobolectricTestRunner.class)
public class StoreBookOpenersTest {
    @After
    public void settle() { LaunchedApp.settle(); }

    @Test
    public void featuredWorkAndSlidingAdOpenTheirBookPages() {
        LaunchedApp app = BrowseTest.start();
        tapShown(app, "貓咪日常");  // the home's 精選 section
        bookPage(app, "貓咪日常");
        home(app);
        channel(app, "一般圖書");
        see(app, "滑動廣告");
        app.tap(R.id.adapter_image_img);  // the ad names 小狗阿福
        bookPage(app, "小狗阿福");
    }

    @Test
    public void memberOpensAShelvedBookFromACoverRowAndSeesItShelved() {
        LaunchedApp app = BrowseTest.start();
        app.logIn("reader01", "reader123");
        home(app);
        channel(app, "原創小說");
        see(app, "熱門推薦");
        tapShown(app, "星河旅人");
        bookPage(app, "星河旅人");
        // reader01's shelf holds 星河旅人: the page's heart is filled (2131231085).
        app.waitFor("the shelf's heart", () -> shadowOf(app.view(R.id.bookinformation_collection_heart).getBackground()).getCreatedFromResId() == 2131231085);
        home(app);  // by touch: no layer stays over the book page
    }

    @Test
    public void channelNoticeOpensItsBook() {
        LaunchedApp app = BrowseTest.start();
        channel(app, "原創小說");
        tapShown(app, "重溫：絕版之書");  // taken off the store: 找不到這本書, and no mask stays
        app.waitFor("找不到這本書", () -> "找不到這本書".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        tapShown(app, "新書上架：月下茶館");
        bookPage(app, "月下茶館");
    }

    @Test
    public void sharedBookLinkTappedOpensThatBook() {
        LaunchedApp app = BrowseTest.start();
        app.openLink("https://store.example/dcstore/StoreBook.do?id=3102");  // as 分享 on 舊城's page sends it
        bookPage(app, "舊城");
    }

    @Test
    public void guestTappingTheTopUpAdIsAskedToLogInAndThenTopsUp() {
        LaunchedApp app = BrowseTest.start();
        channel(app, "電子書");
        tapShown(app, "儲值優惠");
        page(app, com.galmebex.tools.snslogin.page.Fragment_Member.class);
        app.back();  // no mask stays: the channel takes a finger
        page(app, HomeFragment.class);
        tapShown(app, "分類");
        page(app, BookCategoryMainFragment.class);
        home(app);
        channel(app, "電子書");
        tapShown(app, "儲值優惠");
        page(app, com.galmebex.tools.snslogin.page.Fragment_Member.class);
        app.logInOnTheLoginPage("reader05", "reader567");
        page(app, app.userinfo.ReserveValueFragment.class);
    }

    @Test
    public void guestBuyingAWholeBookLogsInAndIsBackOnItsPage() {
        LaunchedApp app = BrowseTest.start();
        channel(app, "排行");
        tapShown(app, "月下茶館");
        bookPage(app, "月下茶館");
        app.tap("全本購買");
        app.logInOnTheLoginPage("reader05", "reader567");
        bookPage(app, "月下茶館");
        // reader05's shelf holds the book: the page shows it with the member's filled heart.
        app.waitFor("the member's heart", () -> BookAndReaderTest.heart(app) == R.drawable.icon_good_p);
        app.back();
        page(app, HomeFragment.class);
    }

    @Test
    public void bookPageBackFromAnotherWorkOfItsAuthorShowsAndActsOnItsOwnBook() {
        LaunchedApp app = BrowseTest.start();
        app.logIn("reader09", "reader901");
        home(app);
        app.tap(R.id.search_btn);
        page(app, SearchFragment.class);
        app.type(R.id.search_text, "霜林全集");
        ((android.widget.EditText) app.view(R.id.search_text)).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        tapShown(app, "霜林居士的全部作品。");  // the result's row
        bookPage(app, "霜林全集");
        // Its author's page, 作品's other work 霜林夜話, then back and back: the page is built again.
        app.waitFor("the author row", () -> app.scrollTo("寫山林夜話的作者"));
        app.tap(R.id.bookinformation_authorimage_layout);
        app.waitFor("the author's works", () -> app.page() instanceof AuthorDataFragment && app.shows("霜林夜話"));
        tapShown(app, "霜林夜話");
        bookPage(app, "霜林夜話");
        // Opened the first time, it shows its own 最新章節 and chapter rows, not 霜林全集's.
        app.waitFor("its chapter rows", () -> app.scrollTo("第一夜") && app.shows("第二夜"));
        assertEquals("第二夜", latest(app));
        assertFalse(app.texts().toString(), app.shows("卷三 霜") || app.shows("全集序"));
        app.back();
        page(app, AuthorDataFragment.class);
        app.back();
        app.waitFor("the book page again", () -> app.page() instanceof BookInformationFragment && app.scrollTo("閱讀") && app.shows("閱讀"));
        app.scrollTo("霜林全集");  // the title atop the page
        assertTrue(app.texts().toString(), app.shows("霜林全集") && app.shows("4回") && app.shows("已完結") && app.shows("全書購買：7 點") && app.shows("全本購買"));
        assertTrue(app.texts().toString(), app.shows("4.0") && app.shows("/1"));  // its own score (reader01 gave 4 in the seed)
        assertFalse(app.texts().toString(), app.shows("霜林夜話") || app.shows("連載中"));
        app.scrollTo("全集序");
        assertEquals("卷三 霜", latest(app));
        assertFalse(app.texts().toString(), app.shows("第一夜") || app.shows("第二夜"));
        // 收藏 adds this book to the member's shelf.
        app.tap("收藏");
        app.waitFor("the book on the shelf", () -> LaunchedApp.post("https://store.example/dcstore/MyShelf", "account=reader09&contenttype=1").contains("\"id\":\"1402\""));
        assertFalse(LaunchedApp.post("https://store.example/dcstore/MyShelf", "account=reader09&contenttype=1").contains("\"id\":\"1401\""));
        // 全本購買 asks this book's price and buys it.
        int left = BookAndReaderTest.serverPoints("reader09");
        app.tap("全本購買");
        app.waitFor("the whole book's price", () -> app.shows("7.0點"));
        app.tap("立即購買");
        app.waitFor("the whole book bought", () -> BookAndReaderTest.serverPoints("reader09") == left - 7);
        // 閱讀 opens this book's first chapter.
        app.waitFor("the book page", () -> app.page() instanceof BookInformationFragment && app.scrollTo("閱讀"));
        app.tap("閱讀");
        app.waitFor("its first chapter", () -> app.page() instanceof NovelChapterContent && app.shows("全集序"));
        // Another book's paid chapter in the reader: 剩餘點數 and its 儲值點數 page show the balance the buy left.
        app.back();
        app.waitFor("the author row", () -> app.page() instanceof BookInformationFragment && app.scrollTo("寫山林夜話的作者"));
        app.tap(R.id.bookinformation_authorimage_layout);
        tapShown(app, "霜林夜話");
        app.waitFor("its chapter rows", () -> app.page() instanceof BookInformationFragment && app.scrollTo("第二夜") && app.shows("第二夜"));
        app.tap("第二夜");
        app.waitFor("the buy panel", () -> app.shows("立即購買"));
        assertEquals((left - 7) + ".0 點", ReaderTest.remainingPoints(app));
        app.tap("儲值點數");
        app.waitFor("the balance left", () -> app.page() instanceof app.userinfo.ReserveValueFragment && app.scrollTo((left - 7) + ".0 U利點數"));
    }

    @Test
    public void bookPageBackFromASearchedBookOfAnotherAuthorShowsItsOwnChaptersScoreAndAuthor() {
        LaunchedApp app = BrowseTest.start();
        app.logIn("reader09", "reader901");
        home(app);
        channel(app, "原創小說");
        tapShown(app, "星河旅人");
        bookPage(app, "星河筆者");
        app.waitFor("its score and chapters", () -> app.scrollTo("第一章 出發") && !latest(app).isEmpty());
        String score = text(app, R.id.bookinformation_Score1) + text(app, R.id.bookinformation_Score2), newest = latest(app);
        // The page's search: 霜林全集, by another author, then back and back: the page is built again.
        app.scrollTo("星河旅人");
        app.tap(R.id.bookinformation_search);
        page(app, SearchFragment.class);
        app.type(R.id.search_text, "霜林全集");
        ((android.widget.EditText) app.view(R.id.search_text)).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        tapShown(app, "霜林居士的全部作品。");
        bookPage(app, "霜林全集");
        app.back();
        page(app, SearchFragment.class);
        app.back();
        app.waitFor("the book page again", () -> app.page() instanceof BookInformationFragment && app.scrollTo("閱讀") && app.shows("閱讀"));
        app.scrollTo("星河旅人");
        assertEquals(score, text(app, R.id.bookinformation_Score1) + text(app, R.id.bookinformation_Score2));  // its score, not 霜林全集's 4.0/1
        app.scrollTo("第一章 出發");
        assertEquals(newest, latest(app));
        assertFalse(app.texts().toString(), app.shows("全集序") || app.shows("卷一 山"));
        app.waitFor("its author", () -> app.scrollTo("寫奇幻與言情的作者"));
        assertEquals("星河筆者", text(app, R.id.bookinformation_authorname));
        assertFalse(app.texts().toString(), app.shows("霜林居士") || app.shows("寫山林夜話的作者"));
    }

    static String text(LaunchedApp app, int id) { return ((android.widget.TextView) app.view(id)).getText().toString(); }

    static String latest(LaunchedApp app) { return text(app, R.id.temp_bookinformation_LatestChapters); }  // the page's 最新章節

    @Test
    public void readerTapsTheCoverAtopItsChapterListAndTheBookPageOpens() {
        LaunchedApp app = BrowseTest.start();
        channel(app, "主題");
        tapShown(app, "- 生活誌");
        page(app, NovelChapterContent.class);
        // The chapter list, opened by its 目錄 tab under the page, starts with the book's cover.
        app.waitFor("the reader's 目錄 tab", () -> app.shows("目錄"));
        app.tap("目錄");
        app.waitFor("the cover atop the chapter list", () -> app.view(R.id.adapter_novel_bookdata_img) != null
                && app.view(R.id.adapter_novel_bookdata_img).hasOnClickListeners());
        app.tap(R.id.adapter_novel_bookdata_img);
        bookPage(app, "生活誌");
    }
}
