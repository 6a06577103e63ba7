package app.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.galmebex.ccstore.MainActivity;
import com.galmebex.ccstore.MainActivityStartTest;
import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.model.PageType;
import app.navigation.FragmentNavigator;

/** As reader01: the message tab, a book's comments, report and author board; role groups; terms. Needs stubs/server running. */
@RunWith(RobolectricTestRunner.class)
public class MessagesAndCreatorToolsTest {
    MainActivity activity;

    @Before
    public void startAsReader() throws Exception {
        Robolectric.setupContentProvider(com.google.firebase.provider.FirebaseInitProvider.class, "com.galmebex.ccstore.firebaseinitprovider");
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> page() instanceof HomeFragment);
        // What reader01's login leaves behind (the login itself is MemberAndShelfTest's).
        activity.app.account = "reader01";
        activity.app.cookie = "um2=test";
        activity.app.userInfo.put("agree_w_term_ver", "0");
    }

    static void waitFor(BooleanSupplier done) {
        BookAndReaderTest.waitFor(done);
    }

    Fragment page() {
        return activity.fragmentManager.findFragmentById(R.id.fragment_layout);
    }

    List<String> texts() {
        return MainActivityStartTest.texts(page());
    }

    /** What the home cover's click does (see BookAndReaderTest): 星河旅人's book page. */
    void openBook() {
        activity.app.bookId = "1001";
        BookDetailFragment.openBook(new BookDetailFragment(activity, "1"), activity);
        waitFor(() -> page() instanceof BookInformationFragment && activity.app.bookInfo != null);
    }

    @Test
    public void messageTabShowsPointNoticesFeedAndFollows() {
        FragmentNavigator.open(activity, App.currentPage, new MessageFragment(), MessageFragment.pageId);
        waitFor(() -> texts().toString().contains("新會員禮 回饋點數 20點"));
        ((MessageFragment) page()).tabLayout.getTabAt(1).select();
        waitFor(() -> texts().toString().contains("系統公告：春季活動開跑。"));
        assertTrue(texts().toString().contains("系統公告：春季活動開跑。"));
        page().getView().findViewById(R.id.MessageDynamic_Go_MessageFollowManagement).performClick();
        waitFor(() -> page() instanceof MessageFollowFragment && texts().contains("星河旅人"));
        assertTrue(texts().contains("星河旅人"));
    }

    @Test
    public void bookCommentsListAndTakeAPostedComment() {
        openBook();
        // Nothing on the book page opens the comments any more (its comment row is hidden): opened as the navigator does.
        BookInformationCommentFragment comments = new BookInformationCommentFragment();
        Bundle args = new Bundle();
        args.putString("bookId", "1001");
        comments.setArguments(args);
        FragmentNavigator.open(activity, App.currentPage, comments, PageType.BookInformationComment);
        // The book's comments come from the server, newest first (earlier runs' posts included).
        waitFor(() -> comments.comment_adapter != null && comments.comment_adapter.getItemCount() > 0
                && texts().contains(comments.comment_adapter.contents[0]));
        assertTrue(texts().contains(comments.comment_adapter.contents[0]));
        String mine = "第" + System.nanoTime() % 1000 + "次讀完，推薦！";
        comments.getCommentEdit().setText(mine);
        page().getView().findViewById(R.id.BookInformationComment_send).performClick();
        // The box empties once the server took it; the list then reloads from the server.
        waitFor(() -> comments.getCommentEdit().length() == 0 && texts().contains(mine));
        assertTrue(texts().contains(mine));
        // Its writer may delete it (newest first: row 0); the list reloads without it.
        comments.commentRecycler.getChildAt(0).findViewById(R.id.adapter_comment_delete_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.MessageFollowManagement_dialog_ok).performClick();
        waitFor(() -> !texts().contains(mine));
        assertFalse(texts().contains(mine));
    }

    @Test
    public void aReportOfTheBookIsSentAndThePageCloses() {
        openBook();
        page().getView().findViewById(R.id.bookinformation_report_layout).performClick();
        waitFor(() -> page() instanceof BookInformationReportFragment && page().getView() != null);
        activity.findViewById(R.id.BookInformationReport_RadioButton2).performClick();
        ((android.widget.EditText) activity.findViewById(R.id.BookInformationReport_SendContent)).setText("內容抄襲");
        activity.findViewById(R.id.BookInformationReport_TopLayout_send).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        // Only the server's 200 closes the page.
        waitFor(() -> page() instanceof BookInformationFragment);
        assertTrue(page() instanceof BookInformationFragment);
    }

    @Test
    public void theAuthorsBoardShowsTheWritersMessages() {
        openBook();
        page().getView().findViewById(R.id.bookinformation_authorimage_layout).performClick();
        waitFor(() -> page() instanceof AuthorDataFragment && texts().contains("新作品《月下茶館》完結了！"));
        assertTrue(texts().contains("新作品《月下茶館》完結了！"));
    }

    @Test
    public void aNewRoleCategoryIsAddedToTheWorksGroups() {
        activity.app.account = "writer01";
        activity.app.projectUid = 1001;
        activity.app.loadedGroups = new org.json.JSONArray();
        RoleEditCategoryFragment categories = RoleEditCategoryFragment.newInstance("少年", "黑髮", "勇敢", "主角", "1");
        FragmentNavigator.open(activity, App.currentPage, categories, RoleEditCategoryFragment.pageType);
        String group = "反派" + System.nanoTime() % 100000;
        waitFor(() -> categories.getView() != null);
        RoleEditCategoryFragment.addGroup(categories, "add", group);
        waitFor(() -> activity.app.groupList != null && activity.app.groupList.toString().contains(group));
        assertTrue(activity.app.groupList.toString().contains(group));
        assertTrue(activity.app.groupList.length() == categories.adapter.getItemCount());
    }

    @Test
    public void termsPageShowsTheCurrentReaderTerms() {
        LoginTermsOfServiceFragment terms = new LoginTermsOfServiceFragment();
        FragmentNavigator.open(activity, App.currentPage, terms, PageType.LoginTermsOfService);
        waitFor(() -> "2".equals(terms.tag));
        assertTrue("2".equals(terms.tag));
    }
}
