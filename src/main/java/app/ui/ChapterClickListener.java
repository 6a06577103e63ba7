/*
 * Handles a tap on a chapter row in the reader's chapter list, using the row's bind state to find
 * the chapter's index in the adapter's parallel arrays. It classes the chapter as free (isfree "1"
 * or "Y"), already bought (paidFlags) or not bought, with the same test UpdateRunnable uses for
 * the row icon, and logs the chapter id with a matching message.
 */
package app.ui;

import app.navigation.BundleAndLogHelpers;
import android.view.View;

/**
 * 點選章節項目的重導向
 */
public final class ChapterClickListener
         implements View.OnClickListener {

    public final UpdateRunnable updateRunnable;

    public ChapterClickListener(UpdateRunnable updateRunnable) {
        this.updateRunnable = updateRunnable;
    }

    @Override
    public final void onClick(View v) {
        final String TAG_Click = "Directory";

        ChapterListBindRunnable bindRunnable = updateRunnable.bindRunnable;
        final ChapterListAdapter2 adapter = bindRunnable.adapter;

        // positions maps a row to an array index stored as text, so it is parsed with
        // Integer.parseInt on each use. Every branch stores the row position as
        // app.selectedChapter and calls switchChapter("hide", true); only the log text differs.
        if (adapter.isFree[Integer.parseInt(adapter.positions.get(bindRunnable.position))].equals("1")
                || adapter.isFree[Integer.parseInt(adapter.positions.get(bindRunnable.position))].equals("Y")) {
            // 免費章節區
            BundleAndLogHelpers.appendAndLog(new StringBuilder("免費章節，導向小說內容 chapter_id : "),
                    adapter.chapterIds[Integer.parseInt(adapter.positions.get(bindRunnable.position))], TAG_Click);
            adapter.app.selectedChapter = bindRunnable.position;
            adapter.app.switchChapter("hide", true);
        } else if (adapter.paidFlags.get(Integer.parseInt(adapter.positions.get(bindRunnable.position)))) {
            // 已購買章節區
            BundleAndLogHelpers.appendAndLog(new StringBuilder("已購買章節，導向小說內容 chapter_id : "),
                    adapter.chapterIds[Integer.parseInt(adapter.positions.get(bindRunnable.position))], TAG_Click);
            adapter.app.selectedChapter = bindRunnable.position;
            adapter.app.switchChapter("hide", true);
        } else {
            // 尚未購買章節區
            BundleAndLogHelpers.appendAndLog(new StringBuilder("尚未購買，導向購買頁面 chapter_id : "),
                    adapter.chapterIds[Integer.parseInt(adapter.positions.get(bindRunnable.position))], TAG_Click);
            adapter.app.selectedChapter = bindRunnable.position;
            adapter.app.switchChapter("hide", true);
        }
    }
}
