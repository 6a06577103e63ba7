package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;

import com.galmebex.ccstore.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The chapter reader from the launch, by taps: opened from the book page, chapters turned by
 * swipes and by its chapter list, a comic's images, the theme, the whole-book download and its
 * marks. Needs stubs/server running.
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderTest {
    @After
    public void settle() { LaunchedApp.settle(); }


    /** The chapter page's web view on screen (Robolectric gives a web view no size: its page is on screen). */
    static WebView shownWebView(LaunchedApp app) {
        List<View> all = new ArrayList<>();
        LaunchedApp.all(app.activity.getWindow().getDecorView(), all);
        for (View v : all)
            if (v instanceof WebView && LaunchedApp.onScreen((View) v.getParent()) && LaunchedApp.across((View) v.getParent())) return (WebView) v;
        return null;
    }

    /** The HTML of the chapter page on screen. */
    static String shownPage(LaunchedApp app) {
        WebView v = shownWebView(app);
        org.robolectric.shadows.ShadowWebView.LoadDataWithBaseURL page = v == null ? null : shadowOf(v).getLastLoadDataWithBaseURL();
        return page == null ? "" : page.data;
    }

    /** Waits until the reader's title is this chapter (a title the editor tests may lengthen) and its page shows the text, and reads a moment. */
    static void reads(LaunchedApp app, String chapter, String text) {
        app.waitFor(chapter, () -> app.page() instanceof ChapterContentFragment && app.view(R.id.fragment_novelchaptercontent_title) != null
                && ((android.widget.TextView) app.view(R.id.fragment_novelchaptercontent_title)).getText().toString().startsWith(chapter)
                && shownPage(app).contains(text));
        app.idle(500);
    }

    /** Whether the chapter list's row of this chapter shows its download mark. */
    static boolean marked(LaunchedApp app, String title) {
        List<View> all = new ArrayList<>();
        LaunchedApp.all(app.activity.getWindow().getDecorView(), all);
        for (View v : all)
            if (v.getId() == R.id.adapter_bookinformation_textview && LaunchedApp.onScreen(v) && ((android.widget.TextView) v).getText().toString().startsWith(title))
                return ((View) v.getParent()).findViewById(R.id.adapter_bookinformation_download_image).isShown();
        throw new AssertionError("No row of " + title + " among " + app.texts());
    }

    /** The text beside 剩餘點數 in the buy panel on screen, null where none shows. */
    static String remainingPoints(LaunchedApp app) {
        List<View> all = new ArrayList<>();
        LaunchedApp.all(app.activity.getWindow().getDecorView(), all);
        for (View v : all)
            if (v.getId() == R.id.fragment_novelchaptercontent_remainingpoint && LaunchedApp.onScreen(v)) return ((android.widget.TextView) v).getText().toString();
        return null;
    }

    @Test
    public void memberReadsTurnsChaptersByTheListAndBySwipesAndKeepsTheBookOnThisDevice() {
        LaunchedApp app = BookAndReaderTest.openBook("reader01", "reader123");
        app.scrollTo("閱讀");
        app.tap("閱讀");
        reads(app, "第一章 出發", "星河在等他");
        // The stored theme: font size and line height at their positions, a white page.
        assertTrue(shownPage(app).contains("font-size: 48px") && shownPage(app).contains("line-height: 1.8em;")
                && shownPage(app).contains("background-color: #FFFFFF"));
        for (int i = 0; i < 2; i++) {
            app.swipeAcross(shownWebView(app), -1);
            reads(app, "第二章 港口", "船長向他招手");
            app.swipeAcross(shownWebView(app), 1);
            reads(app, "第一章 出發", "星河在等他");
        }
        // The chapter list, opened by its 目錄 tab under the page: a row tapped turns the reader to its chapter.
        app.tap("目錄");
        app.waitFor("the chapter list", () -> app.scrollTo("第四章 新大陸") && app.shows("第四章 新大陸"));
        app.tap("第四章 新大陸");
        app.waitFor("the fourth chapter", () -> "第四章 新大陸".equals(app.find("第四章 新大陸").getText().toString())
                && ((android.widget.TextView) app.view(R.id.fragment_novelchaptercontent_title)).getText().toString().equals("第四章 新大陸"));
        app.tap("目錄");
        app.tap("第二章 港口");
        reads(app, "第二章 港口", "船長向他招手");
        // 全部下載 marks the stored chapters' rows at once; 全部刪除 takes the marks off; the book downloads again.
        app.tap("目錄");
        assertFalse(marked(app, "第一章 出發"));
        for (int i = 0; i < 2; i++) {
            app.tap("全部下載");
            app.dialogButton(AlertDialog.BUTTON_POSITIVE);
            app.waitFor("the marks of the downloaded chapters", () -> marked(app, "第一章 出發") && marked(app, "第二章 港口"));
            assertFalse(marked(app, "第四章 新大陸"));
            app.tap("全部刪除");
            app.dialogButton(AlertDialog.BUTTON_POSITIVE);
            app.waitFor("the marks gone", () -> !marked(app, "第一章 出發") && !marked(app, "第二章 港口"));
        }
    }

    /**
     * While open, the covers (…/img/cover_…) fetched by URL on the main thread (where a device refuses
     * the network), each with where it was asked.
     */
    static final class CoverFetches extends java.net.ProxySelector implements AutoCloseable {
        final List<String> onMain = new java.util.concurrent.CopyOnWriteArrayList<>();
        final Thread main = Thread.currentThread();
        final java.net.ProxySelector was = java.net.ProxySelector.getDefault();

        CoverFetches() { java.net.ProxySelector.setDefault(this); }

        /** Asked by each connection, on the thread that connects. */
        @Override public List<java.net.Proxy> select(java.net.URI uri) {
            if (uri.toString().contains("/img/cover_") && Thread.currentThread() == main)
                onMain.add(uri + " by " + java.util.Arrays.toString(new Throwable().getStackTrace()));
            return was.select(uri);
        }

        @Override public void connectFailed(java.net.URI uri, java.net.SocketAddress at, java.io.IOException e) { was.connectFailed(uri, at, e); }

        @Override public void close() { java.net.ProxySelector.setDefault(was); }
    }

    /** A book opened and read: its cover, kept on the device, is fetched by a worker thread, not the main thread. */
    @Test
    public void guestOpensABookAndReadsWhileItsCoverIsFetchedOffTheMainThread() {
        try (CoverFetches covers = new CoverFetches()) {
            LaunchedApp app = BrowseTest.start();
            BrowseTest.channel(app, "原創小說");
            BrowseTest.tapShown(app, "星河旅人");
            BrowseTest.bookPage(app, "星河筆者");
            app.scrollTo("閱讀");
            app.tap("閱讀");
            reads(app, "第一章 出發", "星河在等他");
            java.io.File kept = new java.io.File(app.activity.getExternalFilesDir("GUEST/BookCover/1001/"), "BookCover.jpg");
            app.waitFor("the cover kept", () -> kept.length() > 0);
            assertTrue(covers.onMain.toString(), covers.onMain.isEmpty());
        }
    }

    @Test
    public void memberBuysAChapterWithPointsDownloadsTheBookAndReadsItWithoutNetwork() {
        LaunchedApp app = BookAndReaderTest.openBook("reader08", "reader890");
        app.tap("收藏");  // the book and its chapter list kept on this device
        app.waitFor("the heart of a collected book", () -> BookAndReaderTest.heart(app) == R.drawable.icon_good_p);
        app.scrollTo("閱讀");
        app.tap("閱讀");
        reads(app, "第一章 出發", "星河在等他");
        // The paid 第三章 from the list: bought with points in its buy panel; then 第四章 in the same reader.
        int before = BookAndReaderTest.serverPoints("reader08");
        app.tap("目錄");
        app.tap("第三章 風暴");
        app.waitFor("the buy panel", () -> app.shows("立即購買"));
        assertEquals(before + ".0 點", remainingPoints(app));  // the member's balance beside 剩餘點數
        // Its 儲值點數 opens the top-up page; back, the reader is at 第三章 again.
        app.tap("儲值點數");
        app.waitFor("the top-up page", () -> app.page() instanceof app.userinfo.ReserveValueFragment);
        app.back();
        app.waitFor("第三章's buy panel", () -> app.page() instanceof ChapterContentFragment && app.shows("立即購買")
                && "第三章 風暴".equals(((android.widget.TextView) app.view(R.id.fragment_novelchaptercontent_title)).getText().toString()));
        app.tap("立即購買");
        app.dialogButton(AlertDialog.BUTTON_POSITIVE);
        reads(app, "第三章 風暴", "風暴來得毫無預警");
        assertEquals(before - 5, BookAndReaderTest.serverPoints("reader08"));
        app.swipeAcross(shownWebView(app), -1);
        app.waitFor("the fourth chapter's buy panel", () -> "第四章 新大陸".equals(((android.widget.TextView) app.view(R.id.fragment_novelchaptercontent_title)).getText().toString())
                && app.shows("立即購買"));
        assertEquals((before - 5) + ".0 點", remainingPoints(app));  // the balance the buy left
        app.tap("立即購買");
        app.dialogButton(AlertDialog.BUTTON_POSITIVE);
        reads(app, "第四章 新大陸", "一片陌生的大陸");
        assertEquals(before - 10, BookAndReaderTest.serverPoints("reader08"));
        // In the same reader, 全部下載 stores the free and the bought chapters.
        app.tap("目錄");
        app.tap("全部下載");
        app.dialogButton(AlertDialog.BUTTON_POSITIVE);
        app.waitFor("the chapters downloaded", () -> marked(app, "第一章 出發") && marked(app, "第二章 港口") && marked(app, "第三章 風暴") && marked(app, "第四章 新大陸"));
        // A second book in the same start, a comic from 首頁: its free 第1話 with its images, not the paid 第2話.
        app.back();
        app.waitFor("the book page", () -> app.page() instanceof BookInformationFragment);
        app.back();
        app.waitFor("the home", () -> app.page() instanceof HomeFragment && app.view(R.id.container) != null);
        List<View> home = new ArrayList<>();
        LaunchedApp.all(app.page().getView(), home);  // its 首頁 channel tab (not the bottom bar's 首頁)
        for (View v : home)
            if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().toString().equals("首頁")) {
                while (!v.isClickable()) v = (View) v.getParent();
                app.tap(v);
                break;
            }
        BrowseTest.tapShown(app, "貓咪日常");
        BrowseTest.bookPage(app, "貓咪日常");
        app.tap("收藏");
        app.waitFor("the heart of a collected book", () -> BookAndReaderTest.heart(app) == R.drawable.icon_good_p);
        app.scrollTo("完整目錄");
        app.tap("完整目錄");
        reads(app, "第1話", "貓咪醒來了");
        app.tap("目錄");
        app.tap("全部下載");
        app.dialogButton(AlertDialog.BUTTON_POSITIVE);
        app.waitFor("the comic downloaded", () -> marked(app, "第1話"));
        assertFalse(marked(app, "第2話"));
        // Without a network: past the network notice, 書櫃's 本地書櫃 opens the book; stored chapters read, the others are told so.
        LaunchedApp offline = LaunchedApp.startOffline();
        offline.tap("前往書櫃");
        BrowseTest.channel(offline, "本地書櫃");
        offline.waitFor("the local shelf", () -> offline.shows("星河旅人"));
        offline.tap("星河旅人");
        reads(offline, "第四章 新大陸", "一片陌生的大陸");  // where it was left online
        offline.tap("目錄");
        offline.waitFor("the chapter list", () -> offline.scrollTo("第二章 港口") && offline.shows("第二章 港口"));
        offline.tap("第二章 港口");
        reads(offline, "第二章 港口", "船長向他招手");
        // Left there, the book opens again at 第二章.
        offline.back();
        BrowseTest.channel(offline, "本地書櫃");
        offline.waitFor("the local shelf", () -> offline.shows("貓咪日常"));
        offline.tap("星河旅人");
        reads(offline, "第二章 港口", "船長向他招手");
        // The comic reads with its stored images; its paid chapter is told to be not downloaded.
        offline.back();
        BrowseTest.channel(offline, "本地書櫃");
        offline.waitFor("the local shelf", () -> offline.shows("貓咪日常"));
        offline.tap("貓咪日常");
        reads(offline, "第1話", "<img src=\"data:image/jpeg;base64,");
        assertFalse(shownPage(offline).contains("<!--image"));
        offline.tap("目錄");
        offline.tap("第2話");
        reads(offline, "第2話", "此篇文章尚未下載！");
    }

    @Test
    public void memberBuysTheWholeBookInTheReader() {
        LaunchedApp app = BookAndReaderTest.openBook("reader08", "reader890");
        BookAndReaderTest.openRankedBook(app, "月下茶館");
        app.tap("收藏");
        app.waitFor("the heart of a collected book", () -> BookAndReaderTest.heart(app) == R.drawable.icon_good_p);
        int before = BookAndReaderTest.serverPoints("reader08");
        app.waitFor("the chapter list", () -> app.scrollTo("下篇") && app.shows("下篇"));
        app.tap("下篇");
        app.waitFor("the buy panel with the whole book's price", () -> app.page() instanceof ChapterContentFragment && app.shows("購買全本") && app.shows("3.0"));
        app.tap("購買全本");
        app.dialogButton(AlertDialog.BUTTON_POSITIVE);
        reads(app, "下篇", "掌櫃仍記得他愛喝的茶");
        assertFalse(app.shows("購買全本"));
        assertEquals(before - 3, BookAndReaderTest.serverPoints("reader08"));
        app.tap("目錄");
        app.tap("全部下載");
        app.dialogButton(AlertDialog.BUTTON_POSITIVE);
        app.waitFor("the bought book downloaded", () -> marked(app, "上篇") && marked(app, "下篇"));
        // Another book's paid chapter in the reader: 剩餘點數 is the balance the buy left.
        app.back();
        app.waitFor("the book page", () -> app.page() instanceof BookInformationFragment);
        app.back();
        BrowseTest.channel(app, "電子書");
        BrowseTest.tapShown(app, "山居散記");
        BrowseTest.bookPage(app, "山居散記");
        app.scrollTo("閱讀");
        app.tap("閱讀");
        reads(app, "自序", "山中無事");
        app.tap("目錄");
        app.tap("春");
        app.waitFor("the buy panel", () -> app.shows("立即購買"));
        assertEquals((before - 3) + ".0 點", remainingPoints(app));
    }

    /** A book sold whole, its free 上篇 downloaded: without a network it reads with no network layer, 下篇 is told to be not downloaded. */
    @Test
    public void memberDownloadsABookSoldWholeAndReadsItWithoutNetwork() {
        LaunchedApp app = BookAndReaderTest.openBook("reader02", "reader234");
        BookAndReaderTest.openRankedBook(app, "月下茶館");
        app.waitFor("the chapter list", () -> app.scrollTo("上篇") && app.shows("上篇"));
        app.tap("收藏");
        app.waitFor("the heart of a collected book", () -> BookAndReaderTest.heart(app) == R.drawable.icon_good_p);
        app.tap("上篇");
        reads(app, "上篇", "月色如水");
        app.tap("目錄");
        app.tap("全部下載");
        app.dialogButton(AlertDialog.BUTTON_POSITIVE);
        app.waitFor("上篇 downloaded", () -> marked(app, "上篇"));
        assertFalse(marked(app, "下篇"));
        LaunchedApp offline = LaunchedApp.startOffline();
        offline.tap("前往書櫃");
        BrowseTest.channel(offline, "本地書櫃");
        offline.waitFor("the local shelf", () -> offline.shows("月下茶館"));
        offline.tap("月下茶館");
        reads(offline, "上篇", "月色如水");
        offline.tap("目錄");
        offline.tap("下篇");
        reads(offline, "下篇", "此篇文章尚未下載！");
        offline.back();
        BrowseTest.channel(offline, "本地書櫃");
        offline.waitFor("the local shelf", () -> offline.shows("月下茶館"));
        assertNull(offline.view(R.id.NetworkAbnormal_layout));
    }

    @Test
    public void guestOpensAComicByTheFullDirectorySeesItsImagesAndIsAskedToLogInToDownload() {
        LaunchedApp app = BrowseTest.start();
        BrowseTest.tapShown(app, "貓咪日常");
        BrowseTest.bookPage(app, "貓咪日常");
        app.scrollTo("完整目錄");
        app.tap("完整目錄");
        reads(app, "第1話", "<img src=\"https://story.example/dcstore/work_articles_img/2001/200101_1.jpg\"");
        assertTrue(shownPage(app).contains("work_articles_img/2001/200101_2.jpg"));
        assertFalse(shownPage(app).contains("<!--image"));
        // A guest's 全部下載 asks for a login first.
        app.tap("目錄");
        app.tap("全部下載");
        assertEquals("請先登入會員", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // The paid 第2話's 儲值點數 asks for a login too; once logged in, the reader is back at 第2話, which the member buys.
        app.tap("第2話");
        app.waitFor("the buy panel", () -> app.shows("立即購買"));
        int before = BookAndReaderTest.serverPoints("reader01");
        assertNull(remainingPoints(app));  // a guest has no balance: the row is empty
        app.tap("儲值點數");
        app.logInOnTheLoginPage("reader01", "reader123");
        app.waitFor("第2話's buy panel", () -> app.page() instanceof NovelChapterContent && app.shows("立即購買") && app.view(R.id.API_custom_progress_layout) == null);
        assertEquals(before + ".0 點", remainingPoints(app));  // the member's balance, as the server holds it
        app.tap("立即購買");
        app.dialogButton(AlertDialog.BUTTON_POSITIVE);
        app.waitFor("the chapter bought", () -> !app.shows("立即購買"));
        assertEquals(before - 4, BookAndReaderTest.serverPoints("reader01"));
    }
}
