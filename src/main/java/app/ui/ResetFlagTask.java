/*
 * Runnable that sets the fragment's isPendingLoad flag back to false when it runs. Nothing else is
 * touched.
 */
package app.ui;

public final class ResetFlagTask implements Runnable {
    private final ChapterContentFragment fragment;

    public ResetFlagTask(ChapterContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        ChapterContentFragment self = fragment;
        self.isPendingLoad = Boolean.valueOf(false);
    }
}
