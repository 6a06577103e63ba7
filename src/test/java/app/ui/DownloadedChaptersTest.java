package app.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The reader's chapter list: the 全書下載 and 全書刪除 taps and the rows' download marks. */
@RunWith(RobolectricTestRunner.class)
public class DownloadedChaptersTest {
    final BookAndReaderTest book = new BookAndReaderTest();

    ChapterListFragment openReaderList() {
        book.openBookFromHome("reader01");
        ((BookInformationFragment) book.page()).directoryAdapter.onChapterClick(0);
        BookAndReaderTest.waitFor(() -> list() != null && list().app.pendingFlags.containsKey("1001"));
        return list();
    }

    ChapterListFragment list() {
        if (!(book.page() instanceof NovelChapterContent)) return null;
        return (ChapterListFragment) book.page().getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ChapterListFragment).findFirst().orElse(null);
    }

    /** The row at position as the list binds it (on a worker thread, then on the UI thread). */
    static BookCaseCloudSync.BookViewHolder row(ChapterListFragment list, int position) {
        BookCaseCloudSync.BookViewHolder h = (BookCaseCloudSync.BookViewHolder) list.adapter.createViewHolder(list.recyclerView, 0);
        list.adapter.bindViewHolder(h, position);
        BookAndReaderTest.waitFor(() -> h.container.hasOnClickListeners());
        return h;
    }

    static void toast(String text) {
        BookAndReaderTest.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains(text));
        assertEquals(true, String.valueOf(ShadowToast.getTextOfLatestToast()).contains(text));
    }

    @Test
    public void downloadTapStoresBookThenRowsAreMarkedAndDeleteTapClearsThem() throws Exception {
        // reader01 owns 第三章 (a paid chapter), as the reader's 扣點閱讀 leaves it on the server.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("https://story.example/dcstore/PointAuth").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write("account=reader01&id=1001&chapter_id=100103".getBytes());
        c.getInputStream().readAllBytes();
        ChapterListFragment list = openReaderList();
        list.allDownloadLayout.performClick();
        toast("下載完成");
        // The reader opened again: the stored chapters' rows are marked, and 全書刪除 asks before clearing them.
        list = openReaderList();
        BookCaseCloudSync.BookViewHolder first = row(list, 1);
        assertEquals("第一章 出發", first.titleText.getText().toString());
        assertEquals(View.VISIBLE, first.downloadImage.getVisibility());
        BookCaseCloudSync.BookViewHolder bought = row(list, 3);
        assertEquals("第三章 風暴", bought.titleText.getText().toString());
        assertEquals(View.VISIBLE, bought.downloadImage.getVisibility());
        list.allDeleteLayout.performClick();
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        toast("刪除完成");
        NovelChapterContent reader = (NovelChapterContent) book.page();
        assertEquals(0, reader.app.chapterContentStore.findContents("1001", reader.chapterIds[0], "reader01").size());
    }
}
