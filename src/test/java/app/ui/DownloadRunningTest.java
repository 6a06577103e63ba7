package app.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.store.StoreDbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The reader's 全書刪除 tapped while a whole-book download of the book runs. */
@RunWith(RobolectricTestRunner.class)
public class DownloadRunningTest {
    final DownloadedChaptersTest dl = new DownloadedChaptersTest();

    @Test
    public void deleteTapWhileDownloadRunsIsRefused() throws Exception {
        StoreDbHelper.database = null;  // a fresh install
        dl.book.openBookFromHome("reader01");
        com.galmebex.ccstore.app.App app = dl.book.activity.app;
        // One chapter is on this device already: 全書刪除 is offered and 全書下載 has chapters left to fetch.
        app.chapterContentStore.insertContent("1001", "100101", "reader01", "清晨", "1", "[]", "第一章 出發", "1", "Y");
        ((BookInformationFragment) dl.book.page()).directoryAdapter.onChapterClick(0);
        BookAndReaderTest.waitFor(() -> dl.list() != null && app.pendingFlags.containsKey("1001"));
        ChapterListFragment list = dl.list();
        list.allDownloadLayout.performClick();
        // The clock stands still: the download is registered, its first chapter not yet fetched.
        for (int i = 0; i < 200 && !app.downloadTasks.containsKey(1001); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        list.allDeleteLayout.performClick();
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DownloadedChaptersTest.toast("星河旅人 下載中不可刪除");
        assertEquals(1, app.chapterContentStore.findContents("1001", "100101", "reader01").size());
        DownloadedChaptersTest.toast("下載完成");
        StoreDbHelper.database = null;  // later tests start on a fresh install
    }
}
