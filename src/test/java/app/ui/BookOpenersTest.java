package app.ui;

import static app.ui.BrowseTest.texts;
import static app.ui.BrowseTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.galmebex.ccstore.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The book page opened for a member from the leaderboard and from a shared link. */
@RunWith(RobolectricTestRunner.class)
public class BookOpenersTest {
    BrowseTest browse = new BrowseTest();
    MainActivity activity;

    Fragment page() {
        return browse.page();
    }

    /** Starts the app to the store home as reader01 (the member state a login leaves, as in BookAndReaderTest). */
    void start() {
        activity = browse.start();
        activity.app.account = "reader01";
        activity.app.cookie = "um2=reader01";
    }

    @Test
    public void memberTapsLeaderboardRowAndBookPageOpens() {
        start();
        HomeFragment home = (HomeFragment) page();
        home.tabLayout.getTabAt(home.tabLayout.getTabCount() - 1).select();  // the last tab, 排行
        LeaderboardFragment board = (LeaderboardFragment) home.getPagerAdapter().getItem(home.tabLayout.getTabCount() - 1);
        waitFor(() -> texts(board.recyclerView).contains("月下茶館"));
        for (int i = 0; i < board.recyclerView.getChildCount(); i++) {
            View row = board.recyclerView.getChildAt(i);
            if (texts(row).contains("月下茶館")) row.performClick();
        }
        waitFor(() -> page() instanceof BookInformationFragment && ((BookInformationFragment) page()).directoryAdapter != null);
        assertTrue(texts(page().getView()).contains("月下茶館"));
        assertEquals(2, ((BookInformationFragment) page()).directoryAdapter.getItemCount());
        assertEquals("下篇", activity.app.newestChapterTitle.getText().toString());
    }

    @Test
    public void memberOpensSharedBookLinkWithTheirShelf() {
        start();
        activity.app.deepLink = "https://store.example/dcstore/StoreBook.do?id=1002";  // as the link handler leaves it
        ((HomeFragment) page()).handleDynamicLink();
        waitFor(() -> page() instanceof BookInformationFragment && ((BookInformationFragment) page()).directoryAdapter != null);
        assertEquals(2, ((BookInformationFragment) page()).directoryAdapter.getItemCount());
        assertTrue(activity.app.shelfList != null);  // the member's shelf, asked for with the book's content type
    }
}
