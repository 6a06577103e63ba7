package app.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;
import com.galmebex.ccstore.app.ui.PublishFragment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.navigation.FragmentNavigator;

/** As writer01: a role's relation chart (Relation) on work 1001, and the chapters of the comic 2001. */
@RunWith(RobolectricTestRunner.class)
public class RelationsAndBookWorksTest {
    RolesAndNotesTest roles = new RolesAndNotesTest();

    void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** The row at position of list, scrolled into view. */
    RecyclerView.ViewHolder row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position);
    }

    /** Taps the relation setting of the role named name in the role list; waits for its relation screen. */
    RoleEditFragment relationsOf(String name) throws Exception {
        roles.waitFor(() -> roles.page() instanceof EditorRolesFragment && ((EditorRolesFragment) roles.page()).rolesAdapter != null);
        EditorRolesFragment list = (EditorRolesFragment) roles.page();
        int at = Arrays.asList(list.rolesAdapter.roleNames).indexOf(name);
        ((EditorRoleAdapter.RoleViewHolder) row(list.recyclerView, at)).settingRoleView.performClick();
        roles.waitFor(() -> roles.page() instanceof RoleEditFragment && ((RoleEditFragment) roles.page()).adapter != null);
        return (RoleEditFragment) roles.page();
    }

    @Test
    public void aCheckedRoleIsSavedAsARelationAndReadBack() throws Exception {
        roles.startAsWriter();
        String name = "R" + System.nanoTime() % 100000;
        HttpURLConnection add = (HttpURLConnection) new URL("https://api.example/store/Role").openConnection();
        add.setRequestProperty("Cookie", roles.activity.app.cookie);
        add.setDoOutput(true);
        add.getOutputStream().write(("type=add&account=writer01&project_id=1001&group_id=1&look_feel=&character=&description=&weight=0&name=" + name).getBytes());
        roles.activity.app.roleList = new JSONObject(new String(add.getInputStream().readAllBytes())).getJSONArray("list");
        FragmentNavigator.open(roles.activity, app.model.PageType.EditorBookInformation, new EditorRolesFragment(), EditorRolesFragment.ROLES_PAGE);

        RoleEditFragment relations = relationsOf(name);
        int boy = Arrays.asList(relations.adapter.names).indexOf("少年");
        ((RoleRelationAdapter.ItemViewHolder) row(relations.recycler, boy)).actionLayout.performClick();
        relations.relationInput.setText("宿敵");
        roles.click(R.id.EditorCreativeToolsRolesEditSetting_save_tv);
        relations = relationsOf(name);
        assertEquals("宿敵", relations.adapter.relationTexts[boy]);
        // Cancelling it (Relation delete, then the list again) clears the row.
        ((RoleRelationAdapter.ItemViewHolder) row(relations.recycler, boy)).cancelLayout.performClick();
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        RoleRelationAdapter adapter = relations.adapter;
        roles.waitFor(() -> !"宿敵".equals(adapter.relationTexts[boy]));
        assertEquals("", adapter.relationTexts[boy]);
    }

    /** Opening the comic lists its chapters (ShowArticleListBook); a chapter opens (ShowArticleBook) and its new title is saved (EditArticleBook). */
    @Test
    public void aComicsChapterOpensAndItsNewTitleIsSaved() throws Exception {
        WorkDetailsTest details = new WorkDetailsTest();
        details.open("貓咪日常");
        App app = details.app;
        EditorBookInformationFragment page = (EditorBookInformationFragment) details.works.page();
        page.viewPager.setCurrentItem(1);
        idle();
        EditBookInfoFragment contents = (EditBookInfoFragment) page.getPagerAdapter().getFragments().get(1);
        details.works.waitFor(() -> contents.adapter != null && contents.adapter.getItemCount() == 2);
        String uid = contents.adapter.articleUids[0];
        BookChapterAdapter2.ChapterViewHolder first = (BookChapterAdapter2.ChapterViewHolder) row(contents.recyclerView, 0);
        details.works.waitFor(first.rowLayout::hasOnClickListeners);
        first.rowLayout.performClick();
        details.works.waitFor(() -> details.works.page() instanceof EditorChapterFragment);
        EditorChapterFragment chapter = (EditorChapterFragment) details.works.page();
        idle();
        assertEquals(uid, app.editorChapterData.getString("article_uid"));

        String title = "第1話 " + System.nanoTime() % 100000;
        chapter.titleEdit.setText(title);
        app.articleResult = null;
        details.works.activity.findViewById(R.id.EditorChapter_save).performClick();
        details.works.waitFor(() -> app.articleResult != null && ShadowAlertDialog.getLatestAlertDialog() != null);
        app.chapterList = null;
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        details.works.waitFor(() -> app.chapterList != null);
        assertEquals(title, app.chapterList.getJSONObject(0).getString("title"));
    }

    /** The novel's form finds its category (ShowProject's main_category, the second-level id it saves back). */
    @Test
    public void aNovelsFormShowsItsCategory() throws Exception {
        WorkDetailsTest details = new WorkDetailsTest();
        details.open("星河旅人");
        idle();
        PublishFragment form = (PublishFragment) ((EditorBookInformationFragment) details.works.page()).getPagerAdapter().getFragments().get(0);
        assertEquals("奇幻", form.classificationText.getText().toString());
        assertEquals("161", details.app.mainCategory);
    }
}
