package app.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import com.galmebex.ccstore.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** As writer01 from the launch: a role's relations on 星河旅人, and a chapter of the comic 貓咪日常. Needs stubs/server running. */
@RunWith(RobolectricTestRunner.class)
public class RelationsAndBookWorksTest {
    @After
    public void settle() { LaunchedApp.settle(); }


    static String relations() {
        return LaunchedApp.post("https://api.example/store/Relation", "type=select&account=writer01&role_id=2");
    }

    /** 設定關係 of 船長: its relation screen with the other roles. */
    static void relationsOfTheCaptain(LaunchedApp app) {
        app.waitFor("the roles", () -> app.page() instanceof EditorRolesFragment && app.shows("船長"));
        app.tap(RolesAndNotesTest.inRow(app, "船長", R.id.adapter_EditorCreativeToolsRoles_SettingRole));
        app.waitFor("the captain's relations", () -> app.page() instanceof RoleEditFragment && app.shows("少年"));
    }

    /** A relation is cancelled (Relation delete) and another set (Relation add); the list and the server show each. */
    @Test
    public void aRelationIsCancelledAndAnotherSet() {
        LaunchedApp app = RolesAndNotesTest.tool("角色關係圖");
        relationsOfTheCaptain(app);
        assertTrue(app.shows("師徒"));
        app.tap("取消關係");
        app.dialogButton(DialogInterface.BUTTON_POSITIVE);
        app.waitFor("the relation cancelled", () -> !app.shows("師徒"));
        assertFalse(relations().contains("師徒"));

        app.tap("少年");
        app.type(R.id.EditorCreativeToolsRolesEditSetting_relationship, "宿敵");
        app.tap("儲存");
        app.waitFor("the roles again", () -> app.page() instanceof EditorRolesFragment);
        assertTrue(relations().contains("宿敵"));
        relationsOfTheCaptain(app);
        assertTrue(app.shows("宿敵") && app.shows("取消關係"));

        // The chart (Relation echart) draws the work's roles with the relation set.
        app.back();
        app.waitFor("the roles", () -> app.page() instanceof EditorRolesFragment && app.shows("關係圖"));
        app.idle(1000);
        app.tap("關係圖");
        app.waitFor("the chart", () -> app.view(R.id.EchartForce_layout) != null);
        String chart = org.robolectric.Shadows.shadowOf((android.webkit.WebView) app.activity.findViewById(R.id.EchartForceWebView)).getLastLoadedUrl();
        assertTrue(chart, chart.startsWith("javascript:setOption(") && chart.contains("星河旅人") && chart.contains("\"source\":\"船長\",\"target\":\"少年\",\"name\":\"宿敵\""));
    }

    /** A comic's chapter (ShowArticleListBook, ShowArticleBook) opens from 作品目錄 and its new title is saved (EditArticleBook). */
    @Test
    public void aComicsChapterOpensAndItsNewTitleIsSaved() {
        LaunchedApp app = WorkDetailsTest.openWork("貓咪日常");
        EditorChapterFragmentTest.openChapter(app, "第2話");
        app.type(R.id.EditorChapter_title, "第2話 貓來了");
        EditorChapterFragmentTest.save(app);
        app.waitFor("the saved title", () -> LaunchedApp.post("https://api.example/dcstore/ShowArticleListBook", "account=writer01&project_uid=2001").contains("第2話 貓來了"));
    }
}
