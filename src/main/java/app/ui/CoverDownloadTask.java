package app.ui;

/**
 * Carries one cover's URL and folder parts; running it only hands the save work to the UI thread.
 */
public final class CoverDownloadTask implements Runnable {

    public final BookDetailFragment owner;
    public final String imageUrl;
    public final String baseDir;
    public final String bookId;

    public CoverDownloadTask(BookDetailFragment owner, String imageUrl, String baseDir, String bookId) {
        this.owner = owner;
        this.imageUrl = imageUrl;
        this.baseDir = baseDir;
        this.bookId = bookId;
    }

    @Override
    public void run() {
        owner.activity.runOnUiThread(new CoverSaver(this));
    }
}
