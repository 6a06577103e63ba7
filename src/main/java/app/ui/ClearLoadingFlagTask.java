/*
 * When run, resets the NovelChapterContent fragment's isPendingLoad flag to false.
 */
package app.ui;

public final class ClearLoadingFlagTask implements Runnable {
    public final NovelChapterContent fragment;

    public ClearLoadingFlagTask(NovelChapterContent fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.isPendingLoad = Boolean.valueOf(false);
    }
}
