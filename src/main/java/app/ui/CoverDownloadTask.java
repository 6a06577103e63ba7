package app.ui;

/**
 * Carries one cover's URL and folder parts; running it downloads the cover on its own thread and
 * hands the save work to the UI thread.
 */
public final class CoverDownloadTask implements Runnable {

    public final BookDetailFragment owner;
    public final String imageUrl;
    public final String baseDir;
    public final String bookId;
    public android.graphics.Bitmap downloaded;

    public CoverDownloadTask(BookDetailFragment owner, String imageUrl, String baseDir, String bookId) {
        this.owner = owner;
        this.imageUrl = imageUrl;
        this.baseDir = baseDir;
        this.bookId = bookId;
    }

    @Override
    public void run() {
        downloaded = owner.app.loadBitmap(imageUrl);
        owner.activity.runOnUiThread(new CoverSaver(this));
    }
}
