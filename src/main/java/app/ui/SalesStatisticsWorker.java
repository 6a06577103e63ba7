package app.ui;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Saves the cover of one sales statistics row as BookCover.jpg under
 * account/BookCover/bookId, so the shelf pages find it offline.
 */
public final class SalesStatisticsWorker implements Runnable {
    public final SalesStatisticsFragment fragment;
    public final String imageUrl;
    public final String account;
    public final String bookId;

    public SalesStatisticsWorker(SalesStatisticsFragment fragment, String imageUrl, String account, String bookId) {
        this.fragment = fragment;
        this.imageUrl = imageUrl;
        this.account = account;
        this.bookId = bookId;
    }

    @Override
    public void run() {
        Bitmap bitmap = fragment.app.loadBitmap(imageUrl);
        if (bitmap == null || fragment.getActivity() == null) {
            // No image here: the download task writes the file once it arrives.
            fragment.app.downloadBookCover(bookId, account, imageUrl);
            return;
        }
        File dir = fragment.getActivity().getExternalFilesDir(account + "/BookCover/" + bookId + "/");
        try (FileOutputStream out = new FileOutputStream(new File(dir, "BookCover.jpg"))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
