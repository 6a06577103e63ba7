/*
 * A Runnable that resets isPendingLoad to FALSE on the chapter reached through the host's outer
 * reference.
 */
package app.ui;

public final class ResetFlagRunnable4 implements Runnable {
    @Override
    public final void run() {
        this.owner.outer.chapter.isPendingLoad = Boolean.FALSE;
    }

    public ResetFlagRunnable4(ChapterScrollHost v) {
        this.owner = v;
    }

    public final ChapterScrollHost owner;
}
