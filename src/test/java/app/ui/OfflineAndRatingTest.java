package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.galmebex.ccstore.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A book downloaded or added from the cloud shelf for offline reading; the reading records. */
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

    @Test
    public void readingRecordsListTheBookJustRead() {
        book.openBookFromHome("reader01");
        ((BookInformationFragment) book.page()).directoryAdapter.onChapterClick(0);
        BookAndReaderTest.waitFor(() -> book.page() instanceof NovelChapterContent
                && BookAndReaderTest.pageText((NovelChapterContent) book.page(), 0).contains("星河在等他"));
        NovelChapterContent reader = (NovelChapterContent) book.page();
        // The 書櫃 tab opens on 閱讀紀錄: the server's reading records, the latest first.
        book.activity.findViewById(R.id.llShelf).performClick();
        com.galmebex.ccstore.app.App app = book.activity.app;
        BookAndReaderTest.waitFor(() -> app.readingAdapter != null && app.readingAdapter.getItemCount() > 0);
        SecondBookCaseReadingRecordAdapter records = (SecondBookCaseReadingRecordAdapter) app.readingAdapter;
        assertEquals("1001", records.bookIds[0]);
        assertEquals("星河旅人", records.titles[0]);
        assertTrue(records.lastReadingDates[0] != null);
        assertEquals(reader.chapterIds[0], records.lastChapterIds[0]);
    }

    @Test
    public void cloudShelfBookAddedToLocalShelf() {
        app.store.StoreDbHelper.database = null;  // a fresh install: the shared connection forgets earlier tests' books
        org.robolectric.Robolectric.setupContentProvider(com.google.firebase.provider.FirebaseInitProvider.class, "com.galmebex.ccstore.firebaseinitprovider");
        org.robolectric.Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        book.activity = org.robolectric.Robolectric.buildActivity(com.galmebex.ccstore.MainActivity.class).setup().get();
        com.galmebex.ccstore.app.App app = book.activity.app;
        BookAndReaderTest.waitFor(() -> book.page() instanceof HomeFragment);
        app.account = "reader01";
        app.cookie = "um2=reader01";
        book.activity.findViewById(R.id.llShelf).performClick();
        BookAndReaderTest.waitFor(() -> book.page() instanceof SecondBookCaseFragment && book.page().getView() != null);
        BookCaseCloudFragment cloud = ((SecondBookCaseFragment) book.page()).cloudShelfFragment;
        ((SecondBookCaseFragment) book.page()).pager.setCurrentItem(2);
        BookAndReaderTest.waitFor(() -> cloud.adapter != null && java.util.Arrays.asList(cloud.adapter.bookIds).contains("1001")
                && BookAndReaderTest.shown(cloud, "星河旅人") != null);
        // The row's tap (加入本地): the book and its chapter list are stored on this device.
        ((androidx.recyclerview.widget.RecyclerView) cloud.getView()).scrollToPosition(java.util.Arrays.asList(cloud.adapter.bookIds).indexOf("1001"));
        BookAndReaderTest.waitFor(() -> !app.clickBlocked && BookAndReaderTest.shown(cloud, "星河旅人") != null);
        View row = BookAndReaderTest.shown(cloud, "星河旅人");
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) row = (View) row.getParent();
        ((BookCaseCloudAdapter.BookViewHolder) ((androidx.recyclerview.widget.RecyclerView) row.getParent()).getChildViewHolder(row)).itemLayout.performClick();
        BookAndReaderTest.waitFor(() -> "《星河旅人》成功加入本地".equals(String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        assertEquals("《星河旅人》成功加入本地", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(1, app.chapterStore.findChapters("1001", "reader01").size());
        // The shelf opened again lists the book on its local tab.
        book.activity.findViewById(R.id.llShelf).performClick();
        BookAndReaderTest.waitFor(() -> app.localListAdapter != null
                && java.util.Arrays.asList(((SecondBookcaseLocalAdapter) app.localListAdapter).bookIds).contains("1001"));
        SecondBookcaseLocalAdapter local = (SecondBookcaseLocalAdapter) app.localListAdapter;
        assertTrue(local.lastUpdateTexts[java.util.Arrays.asList(local.bookIds).indexOf("1001")].startsWith("更新時間 20"));
    }
}
