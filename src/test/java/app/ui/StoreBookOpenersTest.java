package app.ui;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The book page opened from a row of a channel's store list (HomeStoreNoTab) and of a category's store tab. */
@RunWith(RobolectricTestRunner.class)
public class StoreBookOpenersTest {
    final MoreBookOpenersTest more = new MoreBookOpenersTest();

    @Test
    public void memberTapsStoreListRowAndBookPageOpens() {
        more.book.activity = new BrowseTest().start();
        more.book.activity.app.account = "reader01";
        more.book.activity.app.cookie = "um2=reader01";
        HomeFragment home = (HomeFragment) more.book.page();
        home.tabLayout.getTabAt(1).select();  // the novels' channel
        BookDetailFragment2 tab = (BookDetailFragment2) home.getPagerAdapter().getItem(1);
        BrowseTest.waitFor(() -> tab.getView() != null);
        tab.categoryButton2.performClick();
        BrowseTest.waitFor(() -> more.book.page() instanceof HomeStoreNoTabFragment && ((HomeStoreNoTabFragment) more.book.page()).recyclerView.getChildCount() > 0);
        android.view.View row = ((HomeStoreNoTabFragment) more.book.page()).recyclerView.getChildAt(0);  // the list's order follows the server's counts
        String title = BrowseTest.texts(row).get(1);  // after the cover
        row.performClick();
        more.bookPageOpens(title, title.equals("星河旅人") ? 4 : 2);
    }

    @Test
    public void memberTapsCategoryStoreRowAndBookPageOpens() {
        BrowseTest browse = new BrowseTest();
        more.book.activity = browse.start();
        more.book.activity.app.account = "reader01";
        more.book.activity.app.cookie = "um2=reader01";
        browse.pickCategory(new BookCategoryMainFragment(), "2", "漫畫", BookCategoryFragment.class, "貓咪日常");
        for (android.view.View v : BrowseTest.views(more.book.page().getView()))
            if (v.getParent() instanceof RecyclerView && BrowseTest.texts(v).contains("貓咪日常")) { v.performClick(); break; }
        more.bookPageOpens("貓咪日常", 2);
    }
}
