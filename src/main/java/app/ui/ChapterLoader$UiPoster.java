/*
 * Returns from a worker thread to the UI: run() posts a ContentLoader onto the fragment's
 * activity, and does nothing when the fragment has no activity.
 */
package app.ui;

import android.app.Activity;

public final class ChapterLoader$UiPoster implements Runnable {
    public final ChapterLoader loader;

    public ChapterLoader$UiPoster(ChapterLoader chapterLoader) {
        this.loader = chapterLoader;
    }

    public final void run() {
        Activity activity = this.loader.fragment.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new ChapterLoader$UiPoster$ContentLoader(this));
        }
    }
}
