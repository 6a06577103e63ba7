package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.galmebex.ccstore.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A book downloaded for offline reading. */
@RunWith(RobolectricTestRunner.class)
public class OfflineAndRatingTest {
    final BookAndReaderTest book = new BookAndReaderTest();

    @Test
    public void wholeBookDownloadStoresChaptersAndShowsOnLocalShelf() {
        book.openBookFromHome("reader01");
        ((BookInformationFragment) book.page()).directoryAdapter.onChapterClick(0);
        BookAndReaderTest.waitFor(() -> book.page() instanceof NovelChapterContent
                && book.page().getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ChapterListFragment));
        NovelChapterContent reader = (NovelChapterContent) book.page();
        ChapterListFragment list = (ChapterListFragment) reader.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ChapterListFragment).findFirst().get();
        // What a tap on the reader's 全書下載 runs: every free or bought chapter is fetched and stored.
        ChapterListFragment.downloadAll(list);
        app.store.ChapterContentStore store = reader.app.chapterContentStore;
        BookAndReaderTest.waitFor(() -> String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()).contains("下載完成"));
        assertEquals("星河旅人 下載完成", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(store.findContents("1001", reader.chapterIds[0], "reader01").get(0).getContent().contains("清晨，少年背起行囊。"));
        assertEquals("第二章 港口", store.findContents("1001", reader.chapterIds[1], "reader01").get(0).title);
        // The bottom bar's 書櫃 tab: the local shelf lists the book.
        book.activity.findViewById(R.id.llShelf).performClick();
        BookAndReaderTest.waitFor(() -> book.page() instanceof SecondBookCaseFragment && reader.app.localListAdapter != null);
        ((SecondBookCaseFragment) book.page()).pager.setCurrentItem(1);
        BookAndReaderTest.waitFor(() -> BookAndReaderTest.shown(book.page(), "星河旅人") != null);
        SecondBookcaseLocalAdapter local = (SecondBookcaseLocalAdapter) reader.app.localListAdapter;
        assertEquals("星河旅人", local.titles[java.util.Arrays.asList(local.bookIds).indexOf("1001")]);
    }
}
