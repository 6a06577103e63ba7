package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.galmebex.ccstore.R;

import java.net.URLEncoder;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** As writer01 from the launch: a chapter opened from a work's 作品目錄, typed, saved, previewed, published, taken off, scheduled; its versions and pictures. Needs stubs/server running. */
@RunWith(RobolectricTestRunner.class)
public class EditorChapterFragmentTest {
    @After
    public void settle() { LaunchedApp.settle(); }


    /** The work's chapter titled title, as the server stores it (ShowArticle), or null. */
    static JSONObject stored(String work, String title) throws Exception {
        String form = "account=writer01&project_uid=" + work;
        JSONArray list = new JSONObject(LaunchedApp.post("https://api.example/dcstore/ShowArticleListNovel", form)).getJSONArray("list");
        for (int i = 0; i < list.length(); i++)
            if (list.getJSONObject(i).getString("title").equals(title))
                return new JSONObject(LaunchedApp.post("https://api.example/dcstore/ShowArticleNovel",
                        form + "&article_uid=" + list.getJSONObject(i).getString("article_uid")));
        return null;
    }

    /** From the work's page: 作品目錄, then the chapter's row; ends in the chapter editor. */
    static void openChapter(LaunchedApp app, String title) {
        BrowseTest.channel(app, "作品目錄");
        BrowseTest.tapShown(app, title);
        app.waitFor("the chapter editor", () -> app.page() instanceof EditorChapterFragment && app.shows("儲存"));
    }

    /** 新增章節 on the work's form: the new chapter opens in the editor and gets its title. */
    static void newChapter(LaunchedApp app, String title) {
        BrowseTest.tapShown(app, "新增章節");
        app.waitFor("the new chapter", () -> app.page() instanceof EditorChapterFragment && app.shows("未命名"));
        app.type(R.id.EditorChapter_title, title);
    }

    /** What the editor page's script reports while a user types: the new HTML in a re-callback:// address. */
    static void typeInEditor(LaunchedApp app, String html) throws Exception {
        WebView editor = app.page().getView().findViewById(R.id.EditorChapter_editor);  // Robolectric lays out no WebView
        shadowOf(editor).getWebViewClient().shouldOverrideUrlLoading(editor, "re-callback://" + URLEncoder.encode(html, "UTF-8").replace("+", "%20"));
        app.idle(300);
    }

    /** 儲存, then 確定 on the answer. */
    static void save(LaunchedApp app) {
        app.tap("儲存");
        app.waitFor("the saved answer", () -> app.shows("文章儲存成功"));
        app.dialogButton(AlertDialog.BUTTON_POSITIVE);
    }

    /** 發佈, the choice, then OK. */
    static void publish(LaunchedApp app, String choice) {
        app.tap("發佈");
        app.tap(choice);
        app.tap(R.id.radio_group_ok);
    }

    @Test
    public void aChapterIsTypedSavedPublishedAndTakenOff() throws Exception {
        LaunchedApp app = WorkDetailsTest.openWork(WorkDetailsTest.project("1003").getString("title"));  // WorkDetailsTest may have renamed it
        openChapter(app, "序");
        typeInEditor(app, "夜裡的<b>第一段</b>");
        assertEquals("6", ((android.widget.TextView) app.view(R.id.editor_tv1)).getText().toString());
        save(app);
        assertEquals("夜裡的<b>第一段</b>", stored("1003", "序").getString("content"));
        assertEquals("0", stored("1003", "序").getString("article_status"));
        publish(app, "預覽");
        app.waitFor("the preview", () -> app.view(R.id.EditorChapter_previewClose) != null);
        WebView preview = app.page().getView().findViewById(R.id.EditorChapter_previewWebView);
        assertTrue(shadowOf(preview).getLastLoadDataWithBaseURL().data.contains("夜裡的<b>第一段</b>"));
        app.tap(R.id.EditorChapter_previewClose);

        publish(app, "上架");
        app.waitFor("the published answer", () -> app.shows("文章上架成功，若要上架到商店，請至\"作品資訊\""));
        app.dialogButton(android.content.DialogInterface.BUTTON_POSITIVE);
        assertEquals("1", stored("1003", "序").getString("article_status"));

        // Opened again, the published chapter can be taken off (下架).
        app.back();
        openChapter(app, "序");
        publish(app, "下架");
        app.waitFor("taken off", () -> {
            try { return stored("1003", "序").getString("article_status").equals("2"); } catch (Exception e) { throw new RuntimeException(e); }
        });
        // Taken off, it opens again; its 發佈 asks with nothing to choose, and 取消 leaves the editor.
        app.back();
        openChapter(app, "序");
        app.tap("發佈");
        app.waitFor("the publish question", () -> app.view(R.id.radio_group_cancle) != null);
        app.tap(R.id.radio_group_cancle);
        assertTrue(app.page() instanceof EditorChapterFragment);
    }

    @Test
    public void aScheduledChapterWaitsForItsReleaseTime() throws Exception {
        LaunchedApp app = WorkDetailsTest.openWork(WorkDetailsTest.project("1003").getString("title"));
        newChapter(app, "預約章");
        typeInEditor(app, "預約上架的內文");
        save(app);
        // Saved, the chapter is as loaded: the title bar shows its title. Changed again, the back arrow asks;
        // 儲存 → 確定 there keeps the editor, and the back arrow then leaves with no question.
        assertEquals("預約章", ((TextView) app.view(R.id.EditorChapter_topTitle)).getText().toString());
        typeInEditor(app, "預約上架的內文，改過");
        app.tap(R.id.EditorChapter_back);
        app.waitFor("the draft question", () -> app.shows("是否儲存草稿?"));
        save(app);
        app.tap(R.id.EditorChapter_back);
        app.waitFor("the chapter list", () -> app.shows("是否儲存草稿?") || !(app.page() instanceof EditorChapterFragment));
        assertFalse("是否儲存草稿? asked after the save", app.shows("是否儲存草稿?"));
        openChapter(app, "預約章");
        long t = SystemClock.uptimeMillis();
        app.view(R.id.EditorChapter_releaseTimeSwitch).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        app.idle(500);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        ((DatePicker) app.view(R.id.EditorChapter_releaseDate)).updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DATE));
        publish(app, "上架");
        app.waitFor("the published answer", () -> app.shows("文章上架成功"));
        JSONObject chapter = stored("1003", "預約章");
        assertEquals("3", chapter.getString("article_status"));
        assertTrue(chapter.getString("publishtime").startsWith(String.format("%tF", tomorrow)));
    }

    /** In a published work the only published free chapter stays, and a paid chapter needs 1000 characters. */
    @Test
    public void aPublishedWorksChaptersFollowItsRules() throws Exception {
        LaunchedApp app = WorkDetailsTest.openWork("月下茶館");
        openChapter(app, "上篇");
        publish(app, "下架");
        assertEquals("公開作品至少要有一篇上架的免費文章", ShadowToast.getTextOfLatestToast());
        assertEquals("1", stored("1002", "上篇").getString("article_status"));

        app.tap(R.id.radio_group_cancle);
        app.back();
        openChapter(app, "下篇");
        typeInEditor(app, "太短的付費內文");
        publish(app, "上架");
        app.idle(500);
        assertEquals("內容需滿1000字才能上架", ShadowToast.getTextOfLatestToast());
        assertEquals("1", stored("1002", "下篇").getString("article_status"));

        // Changed and not saved, the chapter asks before the back arrow leaves it.
        app.tap(R.id.EditorChapter_back);
        app.waitFor("the draft question", () -> app.shows("是否儲存草稿?"));
        app.tap("不儲存");
        app.waitFor("the chapter list", () -> !(app.page() instanceof EditorChapterFragment) && app.shows("下篇"));
    }

    @Test
    public void anEarlierVersionComesBackAndAPictureGoesIntoTheMediaLibrary() throws Exception {
        LaunchedApp app = WorkDetailsTest.openWork(WorkDetailsTest.project("1003").getString("title"));
        newChapter(app, "版本章");
        typeInEditor(app, "第一版");
        save(app);
        typeInEditor(app, "第二版");
        save(app);
        app.tap("版本");
        app.waitFor("the versions", () -> app.shows("版本 3"));
        app.tap("版本 2");
        save(app);
        assertEquals("第一版", stored("1003", "版本章").getString("content"));

        // 插入圖片 → 相機膠捲: the picture picked in the gallery is uploaded into the chapter's library.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        app.tap("插入圖片");
        app.tap("相機膠捲");
        app.tap(R.id.radio_group_ok);
        app.pickPicture("content://media/external/images/media/7", 40, 30);
        app.waitFor("the uploaded picture", () -> {
            try { return stored("1003", "版本章").getJSONArray("media").length() == 1; } catch (Exception e) { return false; }
        });
        app.tap("媒體庫");
        app.waitFor("the media library", () -> app.view(R.id.EditorChapter_haveImage) != null);
    }

    /** 插入影片 with a watch link that carries a start time: the editor gets that video alone. */
    @Test
    public void aWatchLinkWithAStartTimeGoesInAsItsVideo() throws Exception {
        LaunchedApp app = WorkDetailsTest.openWork(WorkDetailsTest.project("1003").getString("title"));
        newChapter(app, "影片章");
        WebView editor = app.page().getView().findViewById(R.id.EditorChapter_editor);
        shadowOf(editor).getWebViewClient().onPageFinished(editor, "file:///android_asset/editor.html");  // Robolectric loads no page
        app.tap("插入影片");
        android.app.AlertDialog asked = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        app.typeInto(shadowOf(asked).getView(), "https://www.youtube.com/watch?v=dQw4w9WgXcQ&t=42s");
        app.dialogButton(AlertDialog.BUTTON_POSITIVE);
        app.idle(300);
        String js = shadowOf(editor).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("javascript:RE.insertVideo('https://www.youtube.com/embed/dQw4w9WgXcQ?modestbranding=1"));
        assertTrue(js, js.endsWith("', 'dQw4w9WgXcQ');"));
    }
}
