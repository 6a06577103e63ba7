package app.ui;

/**
 * Downloads the cover on its own thread and hands the rest to the UI thread, where CoverDecodeTask
 * shrinks it and writes the file.
 */
public final class CoverDownloadTask2 implements Runnable {
    public final StoryListAdapter holder;
    public final String url;
    public final String folder;
    public final String bookId;
    public android.graphics.Bitmap downloaded;

    public CoverDownloadTask2(StoryListAdapter holder, String url, String folder, String bookId) {
        this.holder = holder;
        this.url = url;
        this.folder = folder;
        this.bookId = bookId;
    }

    @Override
    public void run() {
        downloaded = holder.app.loadBitmap(url);
        this.holder.activity.runOnUiThread(new CoverDecodeTask(this));
    }
}
