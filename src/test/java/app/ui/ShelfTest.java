package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galmebex.ccstore.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * 書櫃 from the launch: the cloud shelf and its books added to the local shelf (shown as a list
 * or as covers), the empty local shelf's button, the edit mode, removals, the reading record.
 * reader05's, reader06's and reader07's shelves hold 月下茶館, 星河旅人 and 停刊之書 (taken off
 * the store, reading prohibited), reader05's and reader06's also 絕版之書 (off the store, still
 * readable); reader05 last read 星河旅人's second chapter; reader06's and reader07's books are
 * removed. Needs stubs/server running.
 */
@RunWith(RobolectricTestRunner.class)
public class ShelfTest {
    @After
    public void settle() { LaunchedApp.settle(); }


    /** Launch, log in on the login page, then the bottom bar's 書櫃. */
    static LaunchedApp shelf(String account, String password) {
        LaunchedApp app = LaunchedApp.start();
        HomeShellTest.closeGuideAndTips(app);
        app.logIn(account, password);
        app.tap(R.id.llShelf);
        app.waitFor("the bookcase", () -> app.page() instanceof SecondBookCaseFragment && app.shows("雲端書櫃"));
        return app;
    }

    static String cloudShelf(String account) {
        return LaunchedApp.post("https://api.example/dcstore/MyShelf", "account=" + account + "&contenttype=0");
    }

    /** 雲端書櫃, then a tap on each book's row: each is stored on the device. */
    static void addToLocal(LaunchedApp app, String... titles) {
        BrowseTest.channel(app, "雲端書櫃");
        for (String title : titles) {
            app.waitFor("the cloud shelf", () -> app.shows(title) && !app.activity.app.clickBlocked);
            app.tap(title);
            app.waitFor(title + " stored", () -> ("《" + title + "》成功加入本地").equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        }
    }

    @Test
    public void cloudShelfBookAddedToLocalShelfShowsAsCoversAndAsList() {
        LaunchedApp app = shelf("reader05", "reader567");
        BrowseTest.channel(app, "雲端書櫃");
        app.waitFor("the cloud shelf", () -> app.shows("停刊之書"));
        // Newest first, as added.
        java.util.List<String> shown = app.texts();
        assertTrue(shown.indexOf("月下茶館") < shown.indexOf("星河旅人") && shown.indexOf("星河旅人") < shown.indexOf("停刊之書"));
        addToLocal(app, "星河旅人");
        assertTrue(app.shows("已在本地"));
        app.tap("星河旅人");
        assertEquals("星河旅人，已加入至離線書櫃", ShadowToast.getTextOfLatestToast());
        BrowseTest.channel(app, "本地書櫃");
        app.waitFor("the local shelf", () -> app.shows("星河旅人"));
        assertFalse(app.shows("月下茶館") || app.shows("更新時間"));
        app.tap("列表");
        app.waitFor("the list", () -> app.shows("星河旅人") && app.shows("更新時間 20"));
        app.tap("書封");
        app.waitFor("the covers", () -> app.shows("星河旅人") && !app.shows("更新時間"));
        // Added to this device only: the cloud shelf is as it was. The book opens where it was last read.
        assertTrue(cloudShelf("reader05").contains("月下茶館") && cloudShelf("reader05").contains("星河旅人"));
        app.tap("星河旅人");
        app.waitFor("the reader", () -> app.page() instanceof NovelChapterContent && app.shows("第二章 港口"));
        // The cover atop its 目錄 opens its own page: its score's two raters (a figure other tests change), 最新章節 and chapter rows; back returns to the reader.
        app.tap("目錄");
        app.waitFor("the cover atop the chapter list", () -> app.view(R.id.adapter_novel_bookdata_img) != null && app.view(R.id.adapter_novel_bookdata_img).hasOnClickListeners());
        app.tap(R.id.adapter_novel_bookdata_img);
        app.waitFor("its page, chapters and 最新章節", () -> app.page() instanceof BookInformationFragment && app.scrollTo("第一章 出發") && "第四章 新大陸".equals(StoreBookOpenersTest.latest(app)));
        app.scrollTo("星河旅人");
        assertEquals("/2", StoreBookOpenersTest.text(app, R.id.bookinformation_Score2));
        app.back();
        app.waitFor("the reader again", () -> app.page() instanceof NovelChapterContent && app.shows("第二章 港口"));
    }

    @Test
    public void cloudListKeptFromTheLastVisitShowsAgainThenTheServersAnswer() {
        LaunchedApp app = shelf("reader05", "reader567");
        BrowseTest.channel(app, "雲端書櫃");
        app.waitFor("the cloud shelf", () -> app.shows("停刊之書"));
        // Collected on another device meanwhile.
        LaunchedApp.post("https://api.example/dcstore/CollectManager", "account=reader05&action=add&id=2001");
        app.tap(R.id.llHome);
        app.waitFor("the store home", () -> app.page() instanceof HomeFragment);
        app.tap(R.id.llShelf);
        app.waitFor("the bookcase", () -> app.page() instanceof SecondBookCaseFragment && app.shows("雲端書櫃"));
        BrowseTest.channel(app, "雲端書櫃");
        app.waitFor("the kept list, then the new book", () -> app.shows("停刊之書") && app.shows("貓咪日常"));
    }

    @Test
    public void emptyLocalShelfLeadsToTheCloudList() {
        LaunchedApp app = shelf("reader05", "reader567");
        BrowseTest.channel(app, "本地書櫃");
        app.waitFor("the cloud books' hint", () -> app.shows("瀏覽全部清單"));
        app.tap("瀏覽全部清單");
        app.waitFor("the cloud shelf", () -> app.shows("停刊之書"));
    }

    @Test
    public void emptyLocalShelfWithoutCloudBooksLeadsToTheStore() {
        LaunchedApp app = shelf("reader03", "reader345");
        BrowseTest.channel(app, "本地書櫃");
        app.waitFor("the empty shelf's hint", () -> app.shows("前往市集") && app.shows("藏書空空的 ..."));
        app.tap("前往市集");
        app.waitFor("the store home", () -> app.page() instanceof HomeFragment);
    }

    @Test
    public void guestEmptyShelfButtonOpensTheLoginPage() {
        LaunchedApp app = LaunchedApp.start();
        HomeShellTest.closeGuideAndTips(app);
        app.tap(R.id.llShelf);
        app.waitFor("the bookcase", () -> app.page() instanceof SecondBookCaseFragment && app.shows("雲端書櫃"));
        BrowseTest.channel(app, "本地書櫃");
        app.tap("登入");
        app.waitFor("the login page", () -> app.page() instanceof com.galmebex.tools.snslogin.page.Fragment_Member);
    }

    @Test
    public void longPressStartsEditModeWhereBooksAreSelectedAndRemovedUntilCancelled() {
        LaunchedApp.post("https://api.example/dcstore/CollectManager", "account=reader06&action=add&id=2001");  // collected elsewhere
        LaunchedApp app = shelf("reader06", "reader678");
        addToLocal(app, "月下茶館", "星河旅人");
        BrowseTest.channel(app, "本地書櫃");
        app.waitFor("the local shelf", () -> app.shows("月下茶館") && app.shows("星河旅人"));
        assertFalse(app.shows("瀏覽全部清單"));
        app.hold(app.find("星河旅人"));
        app.waitFor("the edit mode", () -> app.shows("取消") && app.shows("移除"));
        assertNull(app.view(R.id.llShelf));  // the bottom bar gives way to the edit panel
        // Nothing is selected yet; a tap selects a book, another unselects it.
        assertTrue(app.shows("已選擇 0 本"));
        app.tap("月下茶館");
        app.waitFor("one selected", () -> app.shows("已選擇 1 本"));
        assertFalse(app.texts().contains("1"));  // the count shows once, not again as a bare number
        // A cloud book added meanwhile (its row redrawn) leaves the count of the books picked as it was.
        addToLocal(app, "貓咪日常");
        BrowseTest.channel(app, "本地書櫃");
        app.waitFor("still one selected", () -> app.shows("月下茶館") && app.shows("已選擇 1 本"));
        app.tap("月下茶館");
        app.waitFor("none selected", () -> app.shows("已選擇 0 本"));
        app.tap("星河旅人");
        app.waitFor("one selected", () -> app.shows("已選擇 1 本"));
        app.tap("移除");
        app.waitFor("the book removed", () -> !app.shows("星河旅人") && app.shows("月下茶館"));
        assertFalse(cloudShelf("reader06").contains("星河旅人"));
        app.tap("取消");
        app.waitFor("the edit mode left", () -> !app.shows("移除") && app.view(R.id.llShelf) != null);
        app.tap("月下茶館");
        app.waitFor("the reader", () -> app.page() instanceof NovelChapterContent && app.shows("上篇"));
    }

    @Test
    public void bookTakenOffTheStoreIsRemovedFromTheCloudShelfWhereOthersAreThenSelectedAndRemoved() {
        LaunchedApp app = shelf("reader07", "reader789");
        BrowseTest.channel(app, "雲端書櫃");
        app.waitFor("the cloud shelf", () -> app.shows("停刊之書") && !app.activity.app.clickBlocked);
        app.tap("停刊之書");
        app.waitFor("the notice", () -> app.shows("此作品已被內容授權方下架，您將無法繼續閱讀本作品的所有文章。"));
        app.dialogButton(androidx.appcompat.app.AlertDialog.BUTTON_NEGATIVE);
        app.waitFor("the book removed", () -> !app.shows("停刊之書") && app.shows("月下茶館"));
        assertFalse(cloudShelf("reader07").contains("停刊之書"));
        // The delete mode stays: a tap selects a book, 移除 removes it.
        app.waitFor("the delete mode", () -> app.shows("移除") && !app.activity.app.clickBlocked);
        app.tap("月下茶館");
        app.waitFor("one selected", () -> app.shows("已選擇 1 本"));
        app.tap("移除");
        app.waitFor("the book removed", () -> !app.shows("月下茶館") && app.shows("星河旅人"));
        assertFalse(cloudShelf("reader07").contains("月下茶館"));
        // Put back on the cloud shelf elsewhere: 移除 with none selected removes nothing.
        LaunchedApp.post("https://api.example/dcstore/CollectManager", "account=reader07&id=1002&action=add");
        app.waitFor("none selected", () -> app.shows("已選擇 0 本"));
        app.tap("移除");
        app.idle(1000);
        assertTrue(cloudShelf("reader07").contains("月下茶館"));
        app.tap("取消");
        app.waitFor("the delete mode left", () -> !app.shows("移除") && app.view(R.id.llShelf) != null);
    }

    /** The shelf timed out (the network layout over the bookcase): 重新載入 asks the cloud shelf again and stays on the bookcase. */
    @Test
    public void reloadAfterTheShelfTimedOutReloadsTheBookcase() {
        LaunchedApp app = shelf("reader05", "reader567");
        app.activity.runOnUiThread(new app.net.ShowErrorRunnable(app.activity.app));
        app.waitFor("the network layout", () -> app.shows("重新載入"));
        app.tap("重新載入");
        app.waitFor("the layout gone", () -> !app.shows("重新載入"));
        BrowseTest.channel(app, "雲端書櫃");
        app.waitFor("the cloud shelf", () -> app.shows("停刊之書"));
        assertTrue(app.page() instanceof SecondBookCaseFragment);
    }

    /** 本地書櫃 after 絕版之書 (taken off the store, still readable) was added: a tap on it tells it is off the store. */
    static void offStoreNotice(LaunchedApp app) {
        addToLocal(app, "絕版之書");
        BrowseTest.channel(app, "本地書櫃");
        app.waitFor("the local shelf", () -> app.shows("絕版之書"));
        app.tap("絕版之書");
        app.waitFor("the notice", () -> app.shows("《絕版之書》此作品已下架") && app.shows("搜尋新版作品"));
    }

    @Test
    public void bookTakenOffTheStoreButStillReadableIsReadOn() {
        LaunchedApp app = shelf("reader05", "reader567");
        offStoreNotice(app);
        app.tap("繼續閱讀");
        app.waitFor("the reader", () -> app.page() instanceof NovelChapterContent && app.shows("舊篇"));
    }

    @Test
    public void bookTakenOffTheStoreLeadsToASearchForItsNewVersion() {
        LaunchedApp app = shelf("reader05", "reader567");
        offStoreNotice(app);
        app.tap("搜尋新版作品");
        app.waitFor("the search", () -> app.page() instanceof SearchFragment && app.shows("絕版之書") && !app.shows("搜尋新版作品"));
    }

    @Test
    public void bookTakenOffTheStoreButStillReadableIsTakenOffTheShelf() {
        LaunchedApp app = shelf("reader06", "reader678");
        offStoreNotice(app);
        app.tap("移出書櫃");
        app.waitFor("the book removed", () -> !app.shows("絕版之書") && app.shows("瀏覽全部清單"));
        assertFalse(cloudShelf("reader06").contains("絕版之書"));
    }

    /** After another book was opened in the store, 續看 and the local shelf open their own book's chapter online. */
    @Test
    public void readingRecordOpensTheBookAtItsLastReadChapter() {
        LaunchedApp app = LaunchedApp.start();
        HomeShellTest.closeGuideAndTips(app);
        app.logIn("reader05", "reader567");
        BrowseTest.home(app);
        BrowseTest.channel(app, "排行");
        BrowseTest.tapShown(app, "月下茶館");
        BrowseTest.bookPage(app, "月下茶館");
        app.tap(R.id.llShelf);
        addToLocal(app, "星河旅人");
        BrowseTest.channel(app, "閱讀紀錄");
        app.waitFor("the reading record", () -> app.shows("星河旅人") && app.shows("續看"));
        assertEquals(1, java.util.Collections.frequency(app.texts(), "原創小說"));  // each type once
        app.tap("續看");
        ReaderTest.reads(app, "第二章 港口", "港口的燈火");
        app.back();
        app.waitFor("the bookcase again", () -> app.page() instanceof SecondBookCaseFragment && app.shows("續看"));
        BrowseTest.channel(app, "本地書櫃");
        app.waitFor("the local shelf", () -> app.shows("星河旅人"));
        app.tap("星河旅人");
        ReaderTest.reads(app, "第二章 港口", "港口的燈火");
    }

    /** 書櫃, then 首頁 at once, before the cloud shelf has answered: the home shows and takes taps. */
    @Test
    public void bookcaseLeftBeforeItsShelvesAnswer() {
        LaunchedApp app = LaunchedApp.start();
        HomeShellTest.closeGuideAndTips(app);
        app.logIn("reader05", "reader567");
        app.tap(R.id.llShelf);
        app.tap(R.id.llHome);
        app.idle(3000);
        BrowseTest.home(app);
    }
}
