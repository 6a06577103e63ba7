package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.galmebex.ccstore.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Browsing the store from the home by taps: channels, their buttons and pages, store lists, search, leaderboard. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    @After
    public void settle() { LaunchedApp.settle(); }

    /** The app from the launch, its first-run guide closed as a new user closes it. */
    static LaunchedApp start() {
        LaunchedApp app = LaunchedApp.start();
        HomeShellTest.closeGuideAndTips(app);
        return app;
    }

    /** Taps the store home's channel tab with this name. */
    static void channel(LaunchedApp app, String name) {
        app.waitFor("the channel tab " + name, () -> app.shows(name));
        View tab = app.find(name);
        while (!tab.isClickable()) tab = (View) tab.getParent();  // the tab around its label
        app.tap(tab);
    }

    /** Waits until a view showing just this text is on screen once the loading circle has gone, scrolling to it as a user does. */
    static void see(LaunchedApp app, String text) {
        app.waitFor(text, () -> app.view(R.id.API_custom_progress_layout) == null && (shown(app, text) || app.scrollTo(text) && shown(app, text)));
    }

    static boolean shown(LaunchedApp app, String text) {
        android.widget.TextView v = app.find(text);
        return v != null && v.getText().toString().equals(text);
    }

    static void tapShown(LaunchedApp app, String text) {
        see(app, text);
        app.tap(text);
    }

    /** Waits for the page of this type to show. */
    static void page(LaunchedApp app, Class<?> type) {
        app.waitFor(type.getSimpleName(), () -> type.isInstance(app.page()) && app.page().getView() != null);
    }

    static void bookPage(LaunchedApp app, String title) {
        app.waitFor("the book page of " + title, () -> app.page() instanceof BookInformationFragment && app.shows(title));
    }

    /** The bottom bar's 首頁: the store home again. */
    static void home(LaunchedApp app) {
        app.tap(R.id.llHome);
        app.waitFor("the store home", () -> app.page() instanceof HomeFragment && app.shows("原創小說"));
    }

    /** On a category page: the book opened from the 暢銷 tab, back, then 最新 shows its books again. */
    static void newestAfterABestSeller(LaunchedApp app, String book) {
        tapShown(app, "暢銷");
        tapShown(app, book);
        bookPage(app, book);
        app.back();
        tapShown(app, "最新");
        app.idle(1000);  // the pager settles on 最新 (the other tabs list the same books)
        see(app, book);
    }

    @Test
    public void eachChannelShowsItsSectionsAndItsButtonsOpenTheirPages() {
        LaunchedApp app = start();
        // 首頁: the topic (專題) and featured (精選) sections the home asks for.
        see(app, "春日生活");
        see(app, "山居散記");
        // 原創小說: its category page lists the categories, a category lists its books only.
        channel(app, "原創小說");
        tapShown(app, "分類");
        page(app, NovelCategoryMainFragment.class);
        tapShown(app, "奇幻");
        page(app, NovelCategoryFragment2.class);
        see(app, "星河旅人");
        assertFalse(app.shows("月下茶館"));
        newestAfterABestSeller(app, "星河旅人");
        // A store list and a section's see-more, each opening its books.
        home(app);
        channel(app, "原創小說");
        tapShown(app, "最新上架");
        page(app, HomeStoreNoTabFragment.class);
        see(app, "原創小說  最新上架");
        see(app, "星河旅人");
        home(app);
        channel(app, "原創小說");
        tapShown(app, "人氣推薦");
        page(app, HomeSeeMoreFragment.class);
        see(app, "原創小說   人氣推薦");
        tapShown(app, "月下茶館");
        bookPage(app, "月下茶館");
        // 一般圖書, 電子書 and 主題: category pages under their own names.
        for (String[] c : new String[][]{{"一般圖書", "漫畫", "貓咪日常"}, {"電子書", "散文", "山居散記"}, {"主題", "生活", "生活誌"}}) {
            home(app);
            channel(app, c[0]);
            tapShown(app, "分類");
            page(app, BookCategoryMainFragment.class);
            see(app, c[0]);
            assertFalse(app.shows("????????"));
            tapShown(app, c[1]);
            page(app, BookCategoryFragment.class);
            see(app, c[2]);
            newestAfterABestSeller(app, c[2]);
        }
        // 電子書's section button: its see-more and a book of it.
        home(app);
        channel(app, "電子書");
        tapShown(app, "編輯推薦");
        page(app, HomeSeeMoreFragment.class);
        see(app, "電子書   編輯推薦");
        tapShown(app, "茶經");
        bookPage(app, "茶經");
    }

    @Test
    public void storeListShowsTheNewestFirstPagesOnAndOpensItsBooks() {
        LaunchedApp app = start();
        channel(app, "一般圖書");
        tapShown(app, "最新上架");
        page(app, HomeStoreNoTabFragment.class);
        see(app, "貓咪日常");  // published last
        // The first page holds ten books; swiping to its end loads the eleventh.
        for (int i = 0; i < 8 && !app.shows("燈火"); i++) app.swipeUp(R.id.HomeStoreNoTab_recycler);
        see(app, "燈火");
        see(app, "已全數載完!");
        app.tap("燈火");
        bookPage(app, "燈火");
        // Back from the book: the list again, not the home.
        app.back();
        app.waitFor("the list again", () -> app.page() instanceof HomeStoreNoTabFragment && app.shows("貓咪日常"));
    }

    /** 電子書's section buttons each list their own section's books. */
    @Test
    public void eBookSectionButtonsListTheirOwnBooks() {
        LaunchedApp app = start();
        channel(app, "電子書");
        tapShown(app, "精選書單");
        page(app, HomeSeeMoreFragment.class);
        see(app, "遠行");
        assertFalse(app.shows("河流"));
        home(app);
        channel(app, "電子書");
        tapShown(app, "人氣推薦");
        app.waitFor("人氣推薦's list", () -> app.page() instanceof HomeSeeMoreFragment && shown(app, "河流"));
        assertFalse(app.shows("遠行"));
    }

    /** A novel category asks for its next page at its list's end; back from a book opened there returns to it. */
    @Test
    public void novelCategoryPagesOnAndBackFromItsBookReturnsToIt() {
        LaunchedApp app = start();
        channel(app, "原創小說");
        tapShown(app, "分類");
        page(app, NovelCategoryMainFragment.class);
        tapShown(app, "懸疑");
        page(app, NovelCategoryFragment2.class);
        see(app, "紙鶴 52");  // newest first, ten a page
        for (int i = 0; i < 8 && !app.scrollTo("紙鶴 42"); i++) app.swipeUp(R.id.NovelCategoryStoreViewPager_recycler);
        tapShown(app, "紙鶴 42");  // the second page's first
        bookPage(app, "紙鶴 42");
        app.back();
        app.waitFor("the category again", () -> app.page() instanceof NovelCategoryFragment2 && app.shows("紙鶴 42"));
    }

    /** 作者 in the type dialog searches authors; a result list longer than a page (50) pages on. */
    @Test
    public void authorSearchPagesOnPastFifty() {
        LaunchedApp app = start();
        app.tap(R.id.search_btn);
        page(app, SearchFragment.class);
        app.tap(R.id.search_searchstringtype_layout);
        app.tap("作者");
        app.tap("確定");
        app.type(R.id.search_text, "折紙人");
        ((android.widget.EditText) app.view(R.id.search_text)).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        see(app, "，結果共 52 件");  // 給折紙人的信 has the name in its title only
        for (int i = 0; i < 30 && !shown(app, "紙鶴 52"); i++) app.swipeUp(R.id.SearchViewPager_NestedScrollView);
        see(app, "紙鶴 52");  // the 52nd, on the second page
        for (int i = 0; i < 3; i++) app.swipeUp(R.id.SearchViewPager_NestedScrollView);  // past the end: no third page
        assertTrue(app.scrollTo("紙鶴 52") && app.scrollTo("紙鶴 50"));  // the first page's last stays above the second's
    }

    @Test
    public void searchResultAndRecommendationOpenTheirBookPages() {
        LaunchedApp app = start();
        app.tap(R.id.search_btn);
        page(app, SearchFragment.class);
        // The recommendation tabs: 原創小說's books from the store's lists.
        for (String title : new String[]{"星河旅人", "晨霧", "燈塔"}) see(app, title);
        tapShown(app, "月下茶館");
        bookPage(app, "月下茶館");
        app.back();
        page(app, SearchFragment.class);
        // A popular keyword searches; its result opens its book page.
        tapShown(app, "星河");
        see(app, "搜尋 星河");
        // Searches typed on the results page, one after another, list their own results in every tab.
        searchEveryTab(app, "雲端", "雲端情書 雲端札記", "雲端情書", "", "雲端札記", "");
        searchEveryTab(app, "咖啡", "咖啡館的貓 咖啡圖譜 咖啡小史 咖啡誌", "咖啡館的貓", "咖啡圖譜", "咖啡小史", "咖啡誌");
        searchEveryTab(app, "星河", "星河旅人 月下茶館 貓咪日常", "星河旅人 月下茶館", "貓咪日常", "", "");
        tapShown(app, "星河旅人");
        bookPage(app, "星河旅人");
        // Back on the search page, a new search shows its results.
        app.back();
        page(app, SearchFragment.class);
        searchEveryTab(app, "貓咪", "貓咪日常", "", "貓咪日常", "", "");
        tapShown(app, "貓咪日常");
        bookPage(app, "貓咪日常");
    }

    /** 排行's lists, ranges and category filter, each by its word: each range its own order, a category keeps its books only. */
    @Test
    public void leaderboardListsRangesAndCategoryFilter() {
        LaunchedApp app = start();
        channel(app, "排行");
        app.waitFor("the ranking", () -> app.shows("星河旅人"));
        assertEquals(1, java.util.Collections.frequency(app.texts(), "1"));  // the first rank's number once
        // 瀏覽榜 ranks by the seed's dated readings: 夜航 leads the week, 竹影 the month, 晨霧 the total.
        app.tap("瀏覽榜");
        app.waitFor("the week's order", () -> ranked(app, "夜航", "晨霧", "竹影"));
        tapShown(app, "總排行");
        app.waitFor("the total's order", () -> ranked(app, "晨霧", "竹影", "夜航"));
        tapShown(app, "月排行");
        app.waitFor("the month's order", () -> ranked(app, "竹影", "夜航", "晨霧"));
        tapShown(app, "全部分類");
        page(app, LeaderboardFilterFragment.class);
        tapShown(app, "原創");
        tapShown(app, "奇幻");
        app.waitFor("the ranking of 奇幻", () -> app.page() instanceof HomeFragment && shown(app, "奇幻") && shown(app, "星河旅人"));
        assertFalse(app.scrollTo("月下茶館"));
        // A ranked book's 閱讀 opens the reader: no loading layer stays over the book or 排行.
        tapShown(app, "星河旅人");
        bookPage(app, "星河旅人");
        app.scrollTo("閱讀");
        app.tap("閱讀");
        page(app, NovelChapterContent.class);
        app.back();
        bookPage(app, "星河旅人");
        app.back();
        tapShown(app, "瀏覽榜");  // 排行 again: a tab and a row take a finger
        tapShown(app, "星河旅人");
        bookPage(app, "星河旅人");
    }

    /** Types a search on the search page; each tab, 主題 back to 全部, then shows its result line and its books (given tab by tab, as a row of titles). */
    static void searchEveryTab(LaunchedApp app, String word, String... booksByTab) {
        app.type(R.id.search_text, word);
        ((android.widget.EditText) app.view(R.id.search_text)).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        see(app, "搜尋 " + word);
        String[] tabs = {"全部", "原創小說", "一般圖書", "電子書", "主題"};
        for (int i = tabs.length - 1; i >= 0; i--) {
            tapShown(app, tabs[i]);
            app.idle(1000);  // the pager settles on the tab
            String[] books = booksByTab[i].isEmpty() ? new String[0] : booksByTab[i].split(" ");
            see(app, "搜尋 " + word);
            see(app, "，結果共 " + books.length + " 件");
            for (String book : books) see(app, book);
        }
    }

    /** Whether the ranking's rows of these titles, each scrolled to, lie one above the other in this order. */
    static boolean ranked(LaunchedApp app, String... titles) {
        int y = Integer.MIN_VALUE;
        for (String title : titles) {
            int[] at = new int[2], list = new int[2];
            if (!app.scrollTo(title) || !shown(app, title)) return false;
            app.find(title).getLocationOnScreen(at);
            app.view(R.id.leaderboard_recycler).getLocationOnScreen(list);
            if (at[1] - list[1] <= y) return false;
            y = at[1] - list[1];
        }
        return true;
    }

    @Test
    public void memberOpensARankedBookFromTheLeaderboard() {
        LaunchedApp app = start();
        app.logIn("reader01", "reader123");
        home(app);
        channel(app, "排行");
        see(app, "星河旅人");
        tapShown(app, "月下茶館");
        bookPage(app, "月下茶館");
        // Its 人次 counts each read: one more once the member has read it.
        int seen = Integer.parseInt(((android.widget.TextView) app.view(R.id.viewcount_tv)).getText().toString().replace("次", ""));
        app.scrollTo("閱讀");
        app.tap("閱讀");
        page(app, NovelChapterContent.class);
        app.back();
        bookPage(app, "月下茶館");
        app.back();
        tapShown(app, "瀏覽榜");  // 排行 again
        tapShown(app, "月下茶館");
        app.waitFor("one read more", () -> app.page() instanceof BookInformationFragment && app.shows((seen + 1) + "次"));
    }
}
