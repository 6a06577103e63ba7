package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;

import app.model.PageType;

import java.lang.reflect.Field;
import java.net.URLEncoder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** As writer01 from the launch, on 星河旅人's 創作工具: its roles (with a new category) and its sticky notes. Needs stubs/server running. */
@RunWith(RobolectricTestRunner.class)
public class RolesAndNotesTest {
    @After
    public void settle() { LaunchedApp.settle(); }


    /** From the launch: writer01 logs in, 創作, 星河旅人, its 創作工具 tab, then the tool's row. */
    static LaunchedApp tool(String row) {
        LaunchedApp app = WorkDetailsTest.openWork("星河旅人");
        BrowseTest.channel(app, "創作工具");
        BrowseTest.tapShown(app, row);
        return app;
    }

    /** The view of this id in the list row that shows text. */
    static View inRow(LaunchedApp app, String text, int id) {
        View v = app.find(text);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v.findViewById(id);
    }

    static String stored(String tool) {
        return LaunchedApp.post("https://api.example/store/" + tool, "type=select&account=writer01&project_id=1001");
    }

    @Test
    public void aRoleIsAddedInANewCategoryEditedAndDeleted() {
        LaunchedApp app = tool("角色關係圖");
        app.waitFor("the roles", () -> app.page() instanceof EditorRolesFragment && app.shows("船長"));
        app.tap("新增角色");
        app.waitFor("the role form", () -> app.page() instanceof RolesEditFragment && app.view(R.id.RolesEdit_name) != null);
        app.type(R.id.RolesEdit_name, "反派甲");
        app.type(R.id.RolesEdit_importance, "3");
        app.idle(1000);
        app.tap(R.id.RolesEdit_category);
        app.waitFor("the categories", () -> app.page() instanceof RoleEditCategoryFragment && app.shows("配角"));
        app.tap("新增類別");
        app.type(R.id.editorcreativetoolsroleseditcategory_dialog_dialog_et, "反派");
        app.tap(R.id.editorcreativetoolsroleseditcategory_dialog_dialog_ok);
        app.waitFor("the new category", () -> app.shows("反派"));
        assertTrue(stored("Group").contains("反派"));
        app.tap("反派");
        app.tap(R.id.EditorCreativeToolsRolesEditCategory_save_tv);
        app.waitFor("the form in the new category", () -> app.page() instanceof RolesEditFragment && app.shows("編輯角色") && ((android.widget.TextView) app.view(R.id.RolesEdit_category)).getText().toString().equals("反派"));
        app.tap(R.id.save_tv);
        app.waitFor("the new role", () -> app.page() instanceof EditorRolesFragment && app.shows("反派甲"));
        assertTrue(stored("Role").contains("反派甲"));

        app.tap("反派甲");
        app.waitFor("the role's form", () -> app.page() instanceof RolesEditFragment && app.shows("反派"));
        app.type(R.id.RolesEdit_BriefDescription, "幕後黑手");
        app.tap(R.id.save_tv);
        app.waitFor("the edited role", () -> app.page() instanceof EditorRolesFragment && app.shows("幕後黑手"));
        assertTrue(stored("Role").contains("幕後黑手"));

        app.tap(inRow(app, "反派甲", R.id.adapter_EditorCreativeToolsRoles_delete_layout));
        app.dialogButton(DialogInterface.BUTTON_POSITIVE);
        app.waitFor("the role gone", () -> !app.shows("反派甲") && app.shows("船長"));
        assertFalse(stored("Role").contains("反派甲"));
    }

    /** A new role named as one the work has: the server refuses it and the 類別 page takes a finger again. */
    @Test
    public void aRoleNamedAsAnotherIsRefused() {
        LaunchedApp app = tool("角色關係圖");
        app.waitFor("the roles", () -> app.page() instanceof EditorRolesFragment && app.shows("船長"));
        app.tap("新增角色");
        app.waitFor("the role form", () -> app.page() instanceof RolesEditFragment && app.view(R.id.RolesEdit_name) != null);
        app.type(R.id.RolesEdit_name, "船長");
        app.idle(1000);
        app.tap(R.id.RolesEdit_category);
        app.waitFor("the categories", () -> app.page() instanceof RoleEditCategoryFragment && app.shows("配角"));
        app.tap("配角");
        app.tap(R.id.EditorCreativeToolsRolesEditCategory_save_tv);
        app.idle(2000);
        app.tap("主角群");  // waits for the loading layer of the refused save to go
        assertTrue(app.page() instanceof RoleEditCategoryFragment);
        assertEquals(1, stored("Role").split("\"name\":\"船長\"", -1).length - 1);
    }

    /** On the role form's 類別 page: a category added, renamed by its edit icon and deleted by its delete icon. */
    @Test
    public void aCategoryIsRenamedAndDeletedByItsIcons() {
        LaunchedApp app = tool("角色關係圖");
        app.waitFor("the roles", () -> app.page() instanceof EditorRolesFragment && app.shows("船長"));
        app.tap("新增角色");
        app.waitFor("the role form", () -> app.page() instanceof RolesEditFragment && app.view(R.id.RolesEdit_category) != null);
        app.idle(1000);
        app.tap(R.id.RolesEdit_category);
        app.waitFor("the categories", () -> app.page() instanceof RoleEditCategoryFragment && app.shows("配角"));
        app.tap("新增類別");
        app.type(R.id.editorcreativetoolsroleseditcategory_dialog_dialog_et, "臨時");
        app.tap(R.id.editorcreativetoolsroleseditcategory_dialog_dialog_ok);
        app.waitFor("the new category", () -> app.shows("臨時"));

        app.tap(inRow(app, "臨時", R.id.adapter_EditorCreativeToolsRolesEditCategory_edit));
        app.type(R.id.editorcreativetoolsroleseditcategory_dialog_dialog_et, "路人");
        app.tap(R.id.editorcreativetoolsroleseditcategory_dialog_dialog_ok);
        app.waitFor("the renamed category", () -> app.shows("路人") && !app.shows("臨時"));
        assertTrue(stored("Group").contains("路人"));

        app.tap(inRow(app, "路人", R.id.adapter_EditorCreativeToolsRolesEditCategory_delete));
        app.dialogButton(DialogInterface.BUTTON_POSITIVE);
        app.waitFor("the category gone", () -> !app.shows("路人") && app.shows("配角"));
        assertFalse(stored("Group").contains("路人"));
    }

    /** The back key, then the notes page's back arrow before the page has gone (500 ms): the work's page shows, and the arrow's own back, put off by clickDelay, finds its page left and does nothing. */
    @Test
    public void backKeyThenTheBackArrowLeaveTheNotesForTheWork() throws InterruptedException {
        LaunchedApp app = tool("便利貼");
        app.waitFor("the notes", () -> app.page() instanceof StickyNotesFragment && app.shows("世界觀"));
        app.idle(500);
        View arrow = app.view(R.id.EditorCreativeToolsStickyNotes_TopLayout_back);
        app.activity.onBackPressed();
        for (int i = 0; i < 200 && App.currentPage == PageType.EditorCreativeToolsStickyNotes; i++) {  // the key's task posted, no time let pass
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        app.idle(400);
        app.tap(arrow);
        app.idle(1000);
        BrowseTest.channel(app, "作品資訊");
        WorkDetailsTest.formShows(app, "星河旅人");
    }

    @Test
    public void aNoteIsAddedEditedAndDeleted() {
        LaunchedApp app = tool("便利貼");
        app.waitFor("the notes", () -> app.page() instanceof StickyNotesFragment && app.shows("世界觀"));
        app.tap("新增便利貼");
        app.waitFor("the note form", () -> app.page() instanceof StickyNoteEditFragment && app.view(R.id.StickyNote_title) != null);
        app.type(R.id.StickyNote_title, "伏筆");
        app.tap("儲存");
        app.waitFor("the new note", () -> app.page() instanceof StickyNotesFragment && app.shows("伏筆"));
        assertTrue(stored("Note").contains("伏筆"));

        app.tap("伏筆");
        app.waitFor("the note's form", () -> app.page() instanceof StickyNoteEditFragment && app.shows("伏筆"));
        app.type(R.id.StickyNote_title, "伏筆二");
        // Tags typed on the tag page: its 完成 brings back the form showing them, and 儲存 keeps them.
        app.tap(R.id.StickyNote_tag);
        app.waitFor("the tag page", () -> app.page() instanceof StickyNoteTagFragment);
        app.type(R.id.StickyNoteTag_input, "#整理 #時序");
        app.tap("完成");
        app.waitFor("the form with the tags", () -> app.page() instanceof StickyNoteEditFragment && app.shows("#整理 #時序"));
        app.tap("儲存");
        app.waitFor("the edited note", () -> app.page() instanceof StickyNotesFragment && app.shows("伏筆二"));
        assertTrue(stored("Note").contains("伏筆二") && stored("Note").contains("整理##時序"));

        app.tap(inRow(app, "伏筆二", R.id.adapter_EditorCreativeToolsStickyNotes_delete_layout));
        app.dialogButton(DialogInterface.BUTTON_POSITIVE);
        app.waitFor("the note gone", () -> !app.shows("伏筆") && app.shows("世界觀"));
        assertFalse(stored("Note").contains("伏筆"));

        // Back on the work's page, its 作品資訊 tab shows the form again.
        app.back();
        BrowseTest.channel(app, "作品資訊");
        WorkDetailsTest.formShows(app, "星河旅人");
        assertTrue(app.shows("少年在星河間旅行的故事。"));
    }

    /** Note text with an apostrophe, as the editor page reports it while one types: the page's content check gets the same text back. */
    @Test
    public void noteTextWithAnApostropheReachesThePageAsTyped() throws Exception {
        LaunchedApp app = tool("便利貼");
        app.waitFor("the notes", () -> app.page() instanceof StickyNotesFragment && app.shows("世界觀"));
        app.tap("新增便利貼");
        app.waitFor("the note form", () -> app.page() instanceof StickyNoteEditFragment && app.view(R.id.StickyNote_title) != null);
        WebView editor = app.page().getView().findViewById(R.id.StickyNote_RichEditorV2_forEditorCreativeToolsStickyNotes);  // Robolectric lays out no WebView
        shadowOf(editor).getWebViewClient().shouldOverrideUrlLoading(editor, "re-callback://" + URLEncoder.encode("船長's map", "UTF-8").replace("+", "%20"));
        app.idle(300);
        assertEquals("javascript:checkHtml('船長\\'s map')", shadowOf(editor).getLastEvaluatedJavascript());
    }

    /** The note form left by the back key: its style poll (every 200 ms) no longer runs. */
    @Test
    public void theNoteFormLeftStopsItsPoll() throws Exception {
        LaunchedApp app = tool("便利貼");
        app.waitFor("the notes", () -> app.page() instanceof StickyNotesFragment && app.shows("世界觀"));
        app.tap("新增便利貼");
        app.waitFor("the note form", () -> app.page() instanceof StickyNoteEditFragment && app.view(R.id.StickyNote_title) != null);
        app.back();
        app.waitFor("the notes again", () -> app.page() instanceof StickyNotesFragment);
        app.idle(300);
        Field first = MessageQueue.class.getDeclaredField("mMessages"), next = Message.class.getDeclaredField("next");
        first.setAccessible(true);
        next.setAccessible(true);
        for (Message m = (Message) first.get(Looper.getMainLooper().getQueue()); m != null; m = (Message) next.get(m))
            assertFalse(m.getCallback() != null && m.getCallback().getClass().getName().startsWith("app.ui.StickyNoteEditFragment"));
    }

    /** A three-character word typed at the end of a 49-character title: the title keeps its first 50 characters and the form stays. */
    @Test
    public void aWordTypedPastTheTitlesLimitIsCutToFifty() {
        LaunchedApp app = tool("便利貼");
        app.waitFor("the notes", () -> app.page() instanceof StickyNotesFragment && app.shows("世界觀"));
        app.tap("新增便利貼");
        app.waitFor("the note form", () -> app.page() instanceof StickyNoteEditFragment && app.view(R.id.StickyNote_title) != null);
        EditText title = (EditText) app.view(R.id.StickyNote_title);
        String nine = "一二三四五六七八九";
        app.type(R.id.StickyNote_title, nine + "十" + nine + "十" + nine + "十" + nine + "十" + nine);
        title.setSelection(title.length());
        title.getText().insert(title.getSelectionEnd(), "星河間");  // the keyboard commits the word at the cursor
        app.idle(300);
        assertEquals(nine + "十" + nine + "十" + nine + "十" + nine + "十" + nine + "星", title.getText().toString());
        assertTrue(app.page() instanceof StickyNoteEditFragment);
    }
}
