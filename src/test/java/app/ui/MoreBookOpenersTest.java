package app.ui;

import static app.ui.BrowseTest.texts;
import static app.ui.BrowseTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galmebex.ccstore.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The book page opened from a channel tab's notice line and from the cover atop the reader's chapter list. */
@RunWith(RobolectricTestRunner.class)
public class MoreBookOpenersTest {
    final BookAndReaderTest book = new BookAndReaderTest();

    void bookPageOpens(String title, int chapters) {
        waitFor(() -> book.page() instanceof BookInformationFragment && ((BookInformationFragment) book.page()).directoryAdapter != null);
        assertTrue(texts(book.page().getView()).contains(title));
        assertEquals(chapters, ((BookInformationFragment) book.page()).directoryAdapter.getItemCount());
    }

    @Test
    public void memberTapsChannelNoticeAndBookPageOpens() {
        BrowseTest browse = new BrowseTest();
        book.activity = browse.start();
        book.activity.app.account = "reader01";
        book.activity.app.cookie = "um2=reader01";
        HomeFragment home = (HomeFragment) book.page();
        home.tabLayout.getTabAt(1).select();  // the novels' channel, whose notice names 月下茶館 (protocol 1002)
        BookDetailFragment2 tab = (BookDetailFragment2) home.getPagerAdapter().getItem(1);
        waitFor(() -> tab.getView() != null && tab.getMarketingTitles() != null);
        tab.rootView.findViewById(R.id.viewfragment_marketing_layout).performClick();
        bookPageOpens("月下茶館", 2);
        assertEquals("下篇", book.activity.app.newestChapterTitle.getText().toString());
    }

    @Test
    public void readerTapsCoverAtopChapterListAndBookPageOpens() {
        DownloadedChaptersTest reader = new DownloadedChaptersTest();
        ChapterListFragment list = reader.openReaderList();
        book.activity = reader.book.activity;
        BookCaseCloudSync.NovelChapterViewHolder header = (BookCaseCloudSync.NovelChapterViewHolder) list.adapter.createViewHolder(list.recyclerView, 2);
        list.adapter.bindViewHolder(header, 0);
        waitFor(() -> header.coverImage.hasOnClickListeners());
        header.coverImage.performClick();
        bookPageOpens("星河旅人", 4);
        assertTrue(book.activity.app.scoreJson != null && book.activity.app.shelfList != null);
    }
}
