package app.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;
import com.galmebex.ccstore.app.ui.PublishFragment;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** As writer01: a work opened from the works list (ShowProject, Target, chapters), its details edited, its word target set. */
@RunWith(RobolectricTestRunner.class)
public class WorkDetailsTest {
    EditorWorksTest works = new EditorWorksTest();
    App app;

    /** Opens the work titled title from the works list and waits for its page. */
    void open(String title) throws Exception {
        works.startAsWriter();
        app = works.activity.app;
        works.click(R.id.llCreate);
        works.waitFor(() -> works.listed(title));
        RecyclerView list = works.activity.findViewById(R.id.editorhome_recyclerView);
        int row = Arrays.asList(((EditorHomeAdapter) list.getAdapter()).titles).indexOf(title);
        list.scrollToPosition(row);
        works.waitFor(() -> list.findViewHolderForAdapterPosition(row) != null && list.findViewHolderForAdapterPosition(row).itemView.getTag() != null);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        works.waitFor(() -> works.page() instanceof EditorBookInformationFragment && works.texts().contains("作品資訊"));
    }

    @Test
    public void openingANovelLoadsItsProjectTargetAndChapters() throws Exception {
        open("星河旅人");
        assertEquals("星河旅人", app.projectInfo.getString("title"));
        assertEquals("1001", app.wordTarget.getString("project_id"));
        assertEquals(4, app.chapterList.length());
    }

    /** The author changed in the 作品資訊 form is saved (AddProject) and comes back in the works list. */
    @Test
    public void anEditedAuthorComesBackInTheWorksList() throws Exception {
        open("未完的草稿");
        PublishFragment form = (PublishFragment) ((EditorBookInformationFragment) works.page()).getPagerAdapter().getFragments().get(0);
        String author = "新筆名" + System.nanoTime() % 100000;
        // The stand-in layout leaves the field zero-sized, which cannot take focus; its focus listener gets the change.
        form.authorEdit.getOnFocusChangeListener().onFocusChange(form.authorEdit, true);
        form.authorEdit.setText(author);
        form.authorEdit.getOnFocusChangeListener().onFocusChange(form.authorEdit, false);
        EditorHomeFragment home = (EditorHomeFragment) works.activity.fragmentManager.findFragmentByTag(EditorHomeFragment.class.getName());
        works.waitFor(() -> author.equals(app.projectInfo.optString("author")) && Arrays.asList(home.adapter.authors).contains(author));
    }

    /** 新增章節 on the 作品資訊 form adds a chapter (EditArticleNovel) that the work's list then holds. */
    @Test
    public void aChapterAddedFromTheFormIsListed() throws Exception {
        open("未完的草稿");
        int before = app.chapterList.length();
        PublishFragment form = (PublishFragment) ((EditorBookInformationFragment) works.page()).getPagerAdapter().getFragments().get(0);
        form.nextButton.performClick();
        works.waitFor(() -> app.chapterList.length() == before + 1);
        assertEquals(before + 1, app.chapterList.length());
    }

    /** The word target set on the 創作工具 tab is stored (Target) and shown. */
    @Test
    public void aNewWordTargetIsShown() throws Exception {
        open("星河旅人");
        EditorBookInformationFragment page = (EditorBookInformationFragment) works.page();
        page.viewPager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        WordCountFragment tools = (WordCountFragment) page.getPagerAdapter().getFragments().get(2);
        tools.setting.performClick();
        String target = "" + (6000 + System.nanoTime() % 1000);
        ((EditText) tools.dialog.findViewById(R.id.dialog_et)).setText(target);
        tools.dialog.findViewById(R.id.editorcreativetoolsdialog_ok).performClick();
        works.waitFor(() -> tools.HaveSettingWordCountTarget.getText().toString().equals(target));
    }
}
