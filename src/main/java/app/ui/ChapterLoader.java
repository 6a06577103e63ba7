/*
 * Loads one chapter page by starting a new thread that runs ChapterLoader$UiPoster, which then
 * hands rendering to the UI thread.
 */
package app.ui;

public final class ChapterLoader implements Runnable {
    public final ChapterContentFragment fragment;
    public final int pageIndex;

    public ChapterLoader(ChapterContentFragment fragment, int pageIndex) {
        this.fragment = fragment;
        this.pageIndex = pageIndex;
    }

    public final void run() {
        new Thread(new ChapterLoader$UiPoster(this)).start();
    }
}
