/*
 * Runs a one-shot slide on the chapter screen reached through host.outer.chapter: the overlay
 * moves down by its measured height and the content moves up by its own, both over 200 ms.
 * isPendingLoad and isLoading guard the run, so calling it while either is set does nothing.
 * isPendingLoad is released after 400 ms; isLoading is not cleared here.
 */
package app.ui;

import android.os.Handler;
import android.util.Log;

public final class ChapterAnimationRunnable implements Runnable {
    public final ChapterScrollHost host;

    public ChapterAnimationRunnable(ChapterScrollHost host) {
        this.host = host;
    }

    @Override
    public void run() {
        if (this.host.outer.chapter.isPendingLoad || this.host.outer.chapter.isLoading) {
            return;
        }
        Log.d("NovelChapterContent", "開始執行出現動畫效果");
        this.host.outer.chapter.isPendingLoad = Boolean.valueOf(true);
        // translationYBy is relative to the current offset, so for example an overlay measured at
        // 120 px moves from 0 to 120.
        this.host.outer.chapter.overlayLayout.animate().translationYBy((float) this.host.outer.chapter.overlayLayout.getMeasuredHeight()).setDuration(200);
        this.host.outer.chapter.contentLayout.animate().translationYBy((float) (-this.host.outer.chapter.contentLayout.getMeasuredHeight())).setDuration(200);
        this.host.outer.chapter.isLoading = Boolean.valueOf(true);
        this.host.outer.chapter.scrollState = 0;
        this.host.outer.chapter.colorStep = 0;
        // new Handler() binds to the calling thread's looper, so this must run on a thread that
        // has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ChapterAnimationRunnable.this.host.outer.chapter.isPendingLoad = Boolean.valueOf(false);
            }
        }, 400);
    }
}
