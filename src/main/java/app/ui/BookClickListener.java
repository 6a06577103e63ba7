/*
 * Opens the chapter a row was bound for when its container is tapped. position is already the
 * chapter index (adapter position minus one), and the App is reached through the bind runnable's
 * task and adapter.
 */
package app.ui;

import android.view.View;

public final class BookClickListener implements View.OnClickListener {
    private final BookBindRunnable runnable;
    private final int position;

    public BookClickListener(BookBindRunnable runnable, int position) {
        this.runnable = runnable;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // Each branch stores the index in currentChapterIndex and then calls openChapter("hide",
        // true); the flags only choose between branches that do the same.
        if (runnable.bindTask.cloudSync.app.chapterFreeFlags.get(position).equals("1")
                || runnable.bindTask.cloudSync.app.chapterFreeFlags.get(position).equals("Y")) {
            runnable.bindTask.cloudSync.app.currentChapterIndex = position;
            runnable.bindTask.cloudSync.app.openChapter("hide", true);
        } else if (runnable.bindTask.cloudSync.app.chapterLockFlags.get(position).equals("Y")) {
            runnable.bindTask.cloudSync.app.currentChapterIndex = position;
            runnable.bindTask.cloudSync.app.openChapter("hide", true);
        } else {
            runnable.bindTask.cloudSync.app.currentChapterIndex = position;
            runnable.bindTask.cloudSync.app.openChapter("hide", true);
        }
    }
}
