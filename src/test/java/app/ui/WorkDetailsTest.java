package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.widget.TextView;

import com.galmebex.ccstore.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** As writer01 from the launch: a work's page, its details edited and saved, its chapter price, a chapter added, its word target. Needs stubs/server running. */
@RunWith(RobolectricTestRunner.class)
public class WorkDetailsTest {

    /** From the launch: writer01 logs in, 創作, then the work titled title; ends on its filled 作品資訊 tab. */
    static LaunchedApp openWork(String title) {
        LaunchedApp app = BrowseTest.start();
        app.logIn("writer01", "writer123");
        app.tap(R.id.llCreate);
        BrowseTest.tapShown(app, title);
        formShows(app, title);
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
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        app.tap(R.id.editorhome_imageview);
        app.tap("上傳圖片");
        app.tap(R.id.radio_group_ok);
        app.pickPicture("content://media/external/images/media/9", 90, 120);
        app.waitFor("the uploaded cover", () -> {
            try { return project("1003").toString().contains("cover_1003_"); } catch (Exception e) { return false; }
        });
        app.idle(2000);  // the form reloads after its save

        // Tags: two picked, saved; the form shows them, and the next save of the form sends them with the new name.
        app.tap(R.id.bookTag_r);
        app.waitFor("the tag list", () -> app.page() instanceof EditorBookInfoListFragment && app.shows("編輯標籤"));
        app.idle(1000);
        app.tap("虐心");
        app.tap("總裁");
        app.tap(R.id.save_img);
        formShows(app, "未完的草稿");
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

        // The category (分類 page), tapped once the page has settled.
        app.idle(1500);
        app.tap(R.id.bookClassification_r);
        app.waitFor("the category page", () -> app.page() instanceof NovelCategoryFragment && app.shows("古代言情"));
        app.idle(1500);
        app.tap("古代言情");
        app.waitFor("the saved category", () -> {
            try { return project("1003").getString("main_category_id").equals("152"); } catch (Exception e) { return false; }
        });
    }

    /** A comic's per-chapter price, picked on its price page (EditorChapterPointFragment), is saved and shown. */
    @Test
    public void aComicsChapterPriceIsSaved() throws Exception {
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
    }

    /** 新增章節 on the form adds a chapter to the work's list; the word target set on 創作工具 is stored and shown. */
    @Test
    public void aChapterIsAddedAndTheWordTargetSet() throws Exception {
        LaunchedApp app = openWork("星河旅人");
        int before = chapters("1001");
        BrowseTest.tapShown(app, "新增章節");
        app.waitFor("the new chapter's editor", () -> app.page() instanceof EditorChapterFragment && app.shows("未命名"));
        assertEquals(before + 1, chapters("1001"));

        app.back();
        formShows(app, "星河旅人");
        BrowseTest.channel(app, "創作工具");
        app.waitFor("the word target", () -> app.shows("重新設定"));
        app.tap("重新設定");
        app.type(R.id.dialog_et, "6500");
        app.tap(R.id.editorcreativetoolsdialog_ok);
        app.waitFor("the new target", () -> app.shows("6500"));
    }
}
