package app.ui;

/**
 * Hands the cover work to the UI thread. The whole of CoverDecodeTask, including loading and file
 * writes, runs there.
 */
public final class CoverDownloadTask2 implements Runnable {
    public final StoryListAdapter holder;
    public final String url;
    public final String folder;
    public final String bookId;

    public CoverDownloadTask2(StoryListAdapter holder, String url, String folder, String bookId) {
        this.holder = holder;
        this.url = url;
        this.folder = folder;
        this.bookId = bookId;
    }

    @Override
    public void run() {
        this.holder.activity.runOnUiThread(new CoverDecodeTask(this));
    }
}
