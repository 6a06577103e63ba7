package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.widget.TextView;

import com.galmebex.ccstore.R;

import java.net.InetSocketAddress;
import java.net.ProxySelector;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** As writer01 from the launch: a work's page, its details edited and saved, its chapter price, a chapter added, its word target. Needs stubs/server running. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WorkDetailsTest {
    @After
    public void settle() { LaunchedApp.settle(); }


    /** 公開 touched once, its question confirmed: the server stores the work's published flag. */
    static void publicSwitch(LaunchedApp app, String question, String published) {
        app.scrollTo("公開");
        app.tap(R.id.bookStatus_sw);
        app.waitFor(question, () -> app.shows(question));
        app.dialogButton(android.content.DialogInterface.BUTTON_POSITIVE);
        app.waitFor("the published flag " + published, () -> {
            try { return project("1001").getString("ispublished").equals(published); } catch (Exception e) { return false; }
        });
        app.idle(1000);
    }

    /** From the launch: writer01 logs in, 創作, then the work titled title; ends on its filled 作品資訊 tab. */
    static LaunchedApp openWork(String title) {
        LaunchedApp app = BrowseTest.start();
        app.logIn("writer01", "writer123");
        app.tap(R.id.llCreate);
        openListed(app, title);
        return app;
    }

    static void formShows(LaunchedApp app, String title) {
        app.waitFor("the work's form", () -> app.page() instanceof EditorBookInformationFragment && app.shows("作品資訊") && app.activity.findViewById(R.id.bookName_et) != null
                && ((TextView) app.activity.findViewById(R.id.bookName_et)).getText().toString().equals(title));
        app.idle(1500);  // the form takes taps once it has settled
    }

    /** The work as the server stores it (ShowProject). */
    static JSONObject project(String id) throws Exception {
        return new JSONObject(LaunchedApp.post("https://api.example/dcstore/ShowProject", "account=writer01&project_uid=" + id));
    }

    /** The work's cover address as the server stores it. */
    static String cover(String id) {
        try { return project(id).getJSONArray("ver").getJSONObject(0).getString("imgcover"); } catch (Exception e) { return ""; }
    }

    /** 上傳圖片 on the form's cover, with a picture picked in the gallery; waits for the server to store a new cover. */
    static void pickCover(LaunchedApp app, String id, String picture) {
        String before = cover(id);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        app.tap(R.id.editorhome_imageview);
        app.tap("上傳圖片");
        app.tap(R.id.radio_group_ok);
        app.pickPicture(picture, 90, 120);
        app.waitFor("the uploaded cover", () -> cover(id).contains("cover_" + id + "_") && !cover(id).equals(before));
        app.idle(2000);  // the form reloads after its save
    }

    static int chapters(String id) throws Exception {
        return new JSONObject(LaunchedApp.post("https://api.example/dcstore/ShowArticleListNovel", "account=writer01&project_uid=" + id)).getJSONArray("list").length();
    }

    /** The field takes the finger (and the focus), the text is typed, then the keyboard's Enter. */
    static void typeAndEnter(LaunchedApp app, int id, String text) {
        app.view(id).requestFocus();
        app.type(id, text);
        app.view(id).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        app.view(id).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        app.idle(500);
    }

    @Test
    public void aWorksTagsNameIntroductionCategoryAndCoverAreSaved() throws Exception {
        LaunchedApp app = openWork("未完的草稿");
        // The cover: 上傳圖片 with a picture picked in the gallery.
        pickCover(app, "1003", "content://media/external/images/media/9");

        // Tags: two picked, saved on their page; the form shows them, the server stores them, and the work reopened from 創作 shows them; the next save of the form (the new name) keeps them.
        app.tap(R.id.bookTag_r);
        app.waitFor("the tag list", () -> app.page() instanceof EditorBookInfoListFragment && app.shows("編輯標籤"));
        app.idle(1000);
        app.tap("虐心");
        app.tap("總裁");
        app.tap(R.id.save_img);
        formShows(app, "未完的草稿");
        assertTrue(app.shows("虐心,總裁"));
        app.waitFor("the saved tags", () -> {
            try { return project("1003").getString("tag").equals("虐心,總裁"); } catch (Exception e) { return false; }
        });
        backToWorks(app);
        openListed(app, "未完的草稿");
        assertTrue(app.shows("虐心,總裁"));
        typeAndEnter(app, R.id.bookName_et, "寫完的草稿");
        app.waitFor("the saved name", () -> {
            try { return project("1003").toString().contains("寫完的草稿"); } catch (Exception e) { return false; }
        });
        assertEquals("虐心,總裁", project("1003").getString("tag"));
        app.idle(2000);  // the form reloads after its save

        // The introduction, on its own page.
        app.tap(R.id.bookIntroduction_r);
        app.waitFor("the introduction page", () -> app.page() instanceof BookInfoEditFragment && app.shows("修改簡介"));
        app.type(R.id.edittext, "改寫過的簡介。");
        app.tap(R.id.save_tv);
        app.waitFor("the form with the introduction", () -> app.page() instanceof EditorBookInformationFragment && app.shows("改寫過的簡介。"));
        assertTrue(project("1003").toString().contains("改寫過的簡介。"));

        // Back from that page, another cover.
        app.idle(1500);
        pickCover(app, "1003", "content://media/external/images/media/10");

        // The category (分類 page), tapped once the page has settled.
        app.tap(R.id.bookClassification_r);
        app.waitFor("the category page", () -> app.page() instanceof NovelCategoryFragment && app.shows("古代言情"));
        app.idle(1500);
        app.tap("古代言情");
        app.waitFor("the saved category", () -> {
            try { return project("1003").getString("main_category_id").equals("152"); } catch (Exception e) { return false; }
        });
        assertEquals("0", project("1003").getString("chapterpoint"));  // the category's form sends no price: the work keeps its own

        // Each work opened from the list shows its own tags.
        backToWorks(app);
        openListed(app, "星河旅人");
        assertTrue(app.shows("奇幻,冒險") && !app.shows("虐心,總裁"));
        backToWorks(app);
        openListed(app, "寫完的草稿");
        assertTrue(app.shows("虐心,總裁") && app.shows("改寫過的簡介。") && app.shows("古代言情"));
    }

    /** The back key until the works list (創作) shows again: each page the work's form opened is left in turn. */
    static void backToWorks(LaunchedApp app) {
        for (int i = 0; i < 8 && !(app.page() instanceof EditorHomeFragment); i++) {
            app.back();
            app.idle(700);
        }
    }

    /** The work titled title tapped in the works list (scrolled fully onto the screen first); ends on its form. */
    static void openListed(LaunchedApp app, String title) {
        BrowseTest.see(app, title);
        app.idle(1500);  // the list takes taps once it has settled
        app.scrollTo(title);
        app.tap(title);
        formShows(app, title);
    }

    /** A comic's per-chapter price, picked on its price page (EditorChapterPointFragment), and its category are saved and shown. */
    @Test
    public void aComicsChapterPriceAndCategoryAreSaved() throws Exception {
        LaunchedApp app = openWork("貓咪日常");
        BrowseTest.see(app, "4 點");
        app.tap(R.id.toll_layout_one_tv_layout);
        app.waitFor("the price page", () -> app.page() instanceof EditorChapterPointFragment && app.shows("7 點"));
        app.idle(1500);
        app.tap("7 點");
        app.waitFor("the saved price", () -> {
            try { return project("2001").getString("chapterpoint").equals("7"); } catch (Exception e) { return false; }
        });
        app.tap(R.id.EditorBookInformationChapterPoint_TopLayout_back);
        app.waitFor("the form with the price", () -> app.page() instanceof EditorBookInformationFragment && app.shows("7 點"));

        // Its category: 繪本 on the comic's category page; shown again once the work is reopened, and the price stays.
        app.idle(1500);
        comicCategory(app, "繪本", "212");
        app.tap(R.id.EditorBookCategory_TopLayout_back);
        formShows(app, "貓咪日常");
        backToWorks(app);
        openListed(app, "貓咪日常");
        assertTrue(app.shows("繪本"));
        BrowseTest.see(app, "7 點");
        assertEquals("7", project("2001").getString("chapterpoint"));
        comicCategory(app, "漫畫", "211");  // as the store's category pages list it
    }

    /** A comic's price picked while the network is down: the page says 儲存失敗, and the work keeps its price on the server and on its form. */
    @Test
    public void aChapterPriceNotSavedIsShownAsNotSaved() throws Exception {
        String price = project("2001").getString("chapterpoint"), other = price.equals("5") ? "6" : "5";
        LaunchedApp app = openWork("貓咪日常");
        BrowseTest.see(app, price + " 點");
        app.tap(R.id.toll_layout_one_tv_layout);
        app.waitFor("the price page", () -> app.page() instanceof EditorChapterPointFragment && app.shows("7 點"));
        app.idle(1500);
        failsOffline(app, () -> app.tap(other + " 點"));
        app.tap(R.id.EditorBookInformationChapterPoint_TopLayout_back);
        app.waitFor("the form with its price", () -> app.page() instanceof EditorBookInformationFragment && app.shows(price + " 點"));
        assertEquals(price, project("2001").getString("chapterpoint"));
    }

    /** A novel's category picked while the network is down: the page says 儲存失敗, and the work keeps its category on the server. */
    @Test
    public void aCategoryNotSavedIsShownAsNotSaved() throws Exception {
        String stored = project("1003").getString("main_category_id"), other = stored.equals("152") ? "現代言情" : "古代言情";
        LaunchedApp app = openWork(project("1003").getString("title"));
        app.tap(R.id.bookClassification_r);
        app.waitFor("the category page", () -> app.page() instanceof NovelCategoryFragment && app.shows("古代言情"));
        app.idle(1500);
        failsOffline(app, () -> app.tap(other));
        assertEquals(stored, project("1003").getString("main_category_id"));
    }

    /** A work's introduction saved while the network is down: the page says 儲存失敗 and stays with the text, and the server keeps the old one. */
    @Test
    public void anIntroductionNotSavedIsShownAsNotSaved() throws Exception {
        LaunchedApp app = openWork(project("1003").getString("title"));
        app.tap(R.id.bookIntroduction_r);
        app.waitFor("the introduction page", () -> app.page() instanceof BookInfoEditFragment && app.shows("修改簡介"));
        app.type(R.id.edittext, "沒存到的簡介。");
        failsOffline(app, () -> app.tap(R.id.save_tv));
        app.idle(1000);
        assertTrue(app.page() instanceof BookInfoEditFragment && app.shows("沒存到的簡介。"));
        assertTrue(!project("1003").toString().contains("沒存到的簡介。"));
    }

    /** A work's new name entered on its form while the network is down: 儲存失敗 is told, and the server keeps the old name. */
    @Test
    public void aNameNotSavedIsShownAsNotSaved() throws Exception {
        String title = project("1001").getString("title");
        LaunchedApp app = openWork(title);
        failsOffline(app, () -> typeAndEnter(app, R.id.bookName_et, "沒存到的書名"));
        assertEquals(title, project("1001").getString("title"));
    }

    /** Takes the step while no connection gets through, and waits for the page to say 儲存失敗. */
    static void failsOffline(LaunchedApp app, Runnable step) {
        ProxySelector net = ProxySelector.getDefault();
        ProxySelector.setDefault(ProxySelector.of(new InetSocketAddress("127.0.0.1", 9)));
        try {
            step.run();
            app.waitFor("the failure told", () -> "儲存失敗".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            ProxySelector.setDefault(net);
        }
    }

    static void comicCategory(LaunchedApp app, String name, String id) {
        app.tap(R.id.bookClassification_r);
        app.waitFor("the category page", () -> app.page() instanceof EditorBookCategoryFragment && app.shows(name));
        app.idle(1500);
        app.tap(name);
        app.waitFor("the saved category", () -> {
            try { return project("2001").getString("sub_category_id").equals(id); } catch (Exception e) { return false; }
        });
    }

    /** A paid work's 公開 switch takes it off the store and puts it back, each at the first touch; 新增章節 on the form adds a chapter to the work's list; the word target set on 創作工具 is stored and shown. */
    @Test
    public void aPaidWorkIsHiddenAndShownAChapterAddedAndTheWordTargetSet() throws Exception {
        LaunchedApp app = openWork("星河旅人");
        publicSwitch(app, "確認將作品下架?", "0");
        publicSwitch(app, "確認變更上架狀態?", "1");

        int before = chapters("1001");
        BrowseTest.tapShown(app, "新增章節");
        app.waitFor("the new chapter's editor", () -> app.page() instanceof EditorChapterFragment && app.shows("未命名"));
        assertEquals(before + 1, chapters("1001"));

        app.back();
        formShows(app, "星河旅人");
        publicSwitch(app, "確認將作品下架?", "0");  // reloaded, the form keeps 公開 within reach
        publicSwitch(app, "確認變更上架狀態?", "1");
        BrowseTest.channel(app, "創作工具");
        app.waitFor("the word target", () -> app.shows("重新設定"));
        app.tap("重新設定");
        app.type(R.id.dialog_et, "6500");
        app.tap(R.id.editorcreativetoolsdialog_ok);
        app.waitFor("the new target", () -> app.shows("6500"));
    }
}
