/*
 * Fetches one cover through the app's loadBitmap off the UI thread and leaves it in downloaded. It
 * then posts a TopicCoverSaver to the UI thread, which reads that field.
 */
package app.ui;

import android.app.Activity;

/**
 * Topic-page counterpart of CoverDownloadTask. Nothing is posted once the fragment is detached
 * and getActivity() is null.
 */
public final class TopicCoverTask implements Runnable {

    public final TopicNovelFragment fragment;
    public final String imageUrl;
    public final String baseDir;
    public final String bookId;
    public android.graphics.Bitmap downloaded;

    public TopicCoverTask(TopicNovelFragment fragment, String imageUrl, String baseDir, String bookId) {
        this.fragment = fragment;
        this.imageUrl = imageUrl;
        this.baseDir = baseDir;
        this.bookId = bookId;
    }

    @Override
    public void run() {
        // The activity is read once, so the null check and runOnUiThread use the same instance;
        // when it is null, nothing is downloaded either.
        Activity activity = fragment.getActivity();
        if (activity != null) {
            downloaded = fragment.app.loadBitmap(imageUrl);
            activity.runOnUiThread(new TopicCoverSaver(this));
        }
    }
}
