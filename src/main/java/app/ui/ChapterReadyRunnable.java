/*
 * Sets the chapter fragment's isPendingLoad flag back to false when run, using the boxed
 * Boolean.FALSE.
 */
package app.ui;

public final class ChapterReadyRunnable implements Runnable {
    public final ChapterContentFragment chapter;

    public ChapterReadyRunnable(ChapterContentFragment chapter) {
        this.chapter = chapter;
    }

    @Override
    public final void run() {
        chapter.isPendingLoad = Boolean.FALSE;
    }
}
