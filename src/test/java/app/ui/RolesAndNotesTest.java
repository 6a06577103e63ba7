package app.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.galmebex.ccstore.MainActivity;
import com.galmebex.ccstore.R;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.navigation.FragmentNavigator;

/** As writer01 on the work 1001: its roles and its sticky notes. */
@RunWith(RobolectricTestRunner.class)
public class RolesAndNotesTest {
    MainActivity activity;

    Fragment page() {
        return activity.fragmentManager.findFragmentById(R.id.fragment_layout);
    }

    void waitFor(BooleanSupplier done) throws InterruptedException {
        BookAndReaderTest.waitFor(done);
        assertTrue(String.valueOf(page()), done.getAsBoolean());
    }

    void click(int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
    }

    /** writer01's session, as EditorWorksTest starts it, on work 1001. */
    void startAsWriter() throws Exception {
        EditorWorksTest works = new EditorWorksTest();
        works.startAsWriter();
        activity = works.activity;
        activity.app.projectUid = activity.app.projectId = 1001;
        activity.app.bookId = activity.app.workId = "1001";
    }

    @Test
    public void anAddedRoleShowsInTheRoleList() throws Exception {
        startAsWriter();
        activity.app.roleList = new JSONArray();
        FragmentNavigator.open(activity, app.model.PageType.EditorBookInformation, new EditorRolesFragment(), EditorRolesFragment.ROLES_PAGE);
        waitFor(() -> page() instanceof EditorRolesFragment && page().getView() != null);
        click(R.id.EditorCreativeToolsRoles_AddData_layout);
        waitFor(() -> page() instanceof RolesEditFragment && page().getView() != null);
        String name = "新角色" + System.nanoTime() % 100000;
        ((RolesEditFragment) page()).nameEdit.setText(name);
        click(R.id.RolesEdit_category);
        waitFor(() -> page() instanceof RoleEditCategoryFragment && page().getView() != null);
        RoleEditCategoryFragment category = (RoleEditCategoryFragment) page();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        ((EditCategoryAdapter.CategoryViewHolder) category.recyclerView.findViewHolderForAdapterPosition(1)).actionLayout.performClick();
        click(R.id.EditorCreativeToolsRolesEditCategory_save_tv);
        EditorRolesFragment list = (EditorRolesFragment) activity.fragmentManager.findFragmentByTag(EditorRolesFragment.class.getName());
        waitFor(() -> Arrays.asList(list.rolesAdapter.roleNames).contains(name));
    }

    /** A role tapped in the list opens in the role editor; its saved change comes back in the list. */
    @Test
    public void anEditedRoleShowsInTheRoleList() throws Exception {
        startAsWriter();
        activity.app.editorBookId = 1001;
        HttpURLConnection select = (HttpURLConnection) new URL("https://api.example/store/Role").openConnection();
        select.setRequestProperty("Cookie", activity.app.cookie);
        select.setDoOutput(true);
        select.getOutputStream().write("type=select&account=writer01&project_id=1001".getBytes());
        activity.app.roleList = new JSONObject(new String(select.getInputStream().readAllBytes())).getJSONArray("list");
        FragmentNavigator.open(activity, app.model.PageType.EditorBookInformation, new EditorRolesFragment(), EditorRolesFragment.ROLES_PAGE);
        waitFor(() -> page() instanceof EditorRolesFragment && ((EditorRolesFragment) page()).recyclerView.getChildCount() > 1);
        ((EditorRolesFragment) page()).recyclerView.getChildAt(1).performClick();
        waitFor(() -> page() instanceof RolesEditFragment && page().getView() != null);
        assertTrue(((RolesEditFragment) page()).categoryEdit.getText().length() > 0);
        String look = "長鬍子" + System.nanoTime() % 100000;
        ((RolesEditFragment) page()).appearanceEdit.setText(look);
        click(R.id.save_tv);
        waitFor(() -> page() instanceof EditorRolesFragment && Arrays.asList(((EditorRolesFragment) page()).rolesAdapter.lookFeels).contains(look));
    }

    @Test
    public void anAddedNoteShowsInTheNoteList() throws Exception {
        startAsWriter();
        activity.app.noteList = new JSONArray();
        FragmentNavigator.open(activity, app.model.PageType.EditorBookInformation, new StickyNotesFragment(), StickyNotesFragment.PAGE_IDENTITY);
        waitFor(() -> page() instanceof StickyNotesFragment && page().getView() != null);
        click(R.id.EditorCreativeToolsStickyNotes_AddData_layout);
        waitFor(() -> page() instanceof StickyNoteEditFragment && page().getView() != null);
        String title = "便利貼" + System.nanoTime() % 100000;
        ((StickyNoteEditFragment) page()).titleEdit.setText(title);
        click(R.id.save_tv);
        waitFor(() -> page() instanceof StickyNotesFragment && Arrays.asList(((StickyNotesFragment) page()).adapter.getTitles()).contains(title));
    }
}
