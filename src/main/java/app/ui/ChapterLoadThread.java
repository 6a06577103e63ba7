/*
 * Saves a book cover as BookCover.jpg in the external files directory
 * <baseDir>/BookCover/<chapterId>/. run downloads the bitmap through app.loadBitmap on the thread
 * that runs it, keeps it in downloaded, then posts CoverSaveTask to the UI thread. CoverSaveTask
 * shrinks the bitmap and its JPEG toward about 512 KB and writes the file. A null download is
 * handed to app.downloadBookCover. A failure before the write falls back to Picasso with
 * CoverTarget, which writes the loaded bitmap at full quality.
 */
package app.ui;

import app.navigation.KeyboardAndTextHelpers;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public final class ChapterLoadThread implements Runnable{
    public final String chapterId;
    public final String baseDir;
    public final String bookId;
    public final ChapterContentFragment fragment;
    /**
     * Set by run before CoverSaveTask is posted and read by that task on the UI thread; it is null
     * when loadBitmap returns nothing.
     */
    public Bitmap downloaded;

    public final class CoverSaveTask implements Runnable {
        public CoverSaveTask() {
        }

        @Override
        public final void run() {
            File saveLocation;
            try {
                // bookId is the image location downloaded in run() and passed to Picasso.load in
                // the fallback below.
                Bitmap result = downloaded;
                // If getActivity or getExternalFilesDir returns null, the NullPointerException
                // goes to the outer catch and the Picasso fallback.
                saveLocation = new File(fragment.getActivity().getExternalFilesDir(baseDir + "/BookCover/" + chapterId + "/").getPath() + "/");
                if (!saveLocation.exists()) {
                    saveLocation.mkdir();
                }
                File coverFile = new File(fragment.getActivity().getExternalFilesDir(baseDir + "/BookCover/" + chapterId + "/").getPath() + "/", "BookCover.jpg");
                try {
                    // With no bitmap, nothing is written here and the fetch is left to
                    // app.downloadBookCover with the same three values.
                    if (result == null) {
                        fragment.app.downloadBookCover(chapterId, baseDir, bookId);
                        return;
                    }
                    FileOutputStream outputStream = new FileOutputStream(coverFile);
                    BufferedOutputStream bos = new BufferedOutputStream(outputStream);
                    Matrix matrix = new Matrix();
                    // Each pass scales both width and height by 0.8, which leaves about 0.64 of
                    // the pixels.
                    matrix.setScale(0.8f, 0.8f);
                    Log.d("NovelChapterContent", "20180615 result.getByteCount(): " + result.getByteCount());
                    // The test divides the byte count by 8 and then by 1024, so the loop stops at
                    // 4 MB or less. For example, 8,388,608 bytes gives 1024; one pass leaves about
                    // 655 and a second about 419, so the loop stops after two passes.
                    while (result.getByteCount() / 8 / 1024 > 512) {
                        Log.d("NovelChapterContent", "20180615 result.getByteCount(): " + result.getByteCount());
                        result = Bitmap.createBitmap(result, 0, 0, result.getWidth(), result.getHeight(), matrix, true);
                    }
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    result.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    Log.d("NovelChapterContent", "20180615 bytes.toByteArray().length: " + baos.toByteArray().length);
                    // Tries quality 100, then 90 and so on down to 20 while the JPEG is over 512
                    // KB. After the pass at 20 the quality becomes 10 and the loop ends, so a file
                    // that is still larger is written as it is.
                    for (int quality = 100; baos.toByteArray().length / 1024 > 512 && quality > 10; quality -= 10) {
                        baos.reset();
                        result.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                    }
                    // The file gets the bytes held in baos.
                    baos.writeTo(bos);
                    bos.flush();
                    bos.close();
                } catch (Exception e) {
                    fragment.app.loadingView.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
                // Fall back to loading the cover through Picasso
                Picasso.get().load(bookId).into(fragment.coverTarget = new CoverTarget());
            }
        }

        public final class CoverTarget implements Target {
            public CoverTarget() {
            }

            @Override
            public final void onPrepareLoad(Drawable drawable) {
            }

            @Override
            public final void onBitmapFailed(Exception exc, Drawable drawable) {
            }

            @Override
            public final void onBitmapLoaded(final Bitmap result, Picasso.LoadedFrom from) {
                try {
                    // Builds the same <baseDir>/BookCover/<chapterId>/ directory that
                    // CoverSaveTask uses.
                    String coverDir = KeyboardAndTextHelpers.appendToString(new StringBuilder().append(baseDir).append("/BookCover/"), chapterId, "/");
                    File saveLocation = new File(fragment.getActivity().getExternalFilesDir(coverDir).getPath() + "/");
                    if (!saveLocation.exists()) {
                        saveLocation.mkdir();
                    }
                    File coverFile = new File(fragment.getActivity().getExternalFilesDir(coverDir).getPath() + "/", "BookCover.jpg");
                    final FileOutputStream outputStream = new FileOutputStream(coverFile);
                    final BufferedOutputStream bos = new BufferedOutputStream(outputStream);
                    if (result == null) {
                        fragment.app.downloadBookCover(chapterId, baseDir, bookId);
                        return;
                    }
                    // Written at quality 100 with no size limit, unlike the path in CoverSaveTask.
                    result.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                    bos.flush();
                    bos.close();
                } catch (Exception e) {
                    fragment.app.loadingView.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            }
        }
    }


    public ChapterLoadThread(final ChapterContentFragment fragment, final String bookId, final String baseDir, final String chapterId) {
        this.fragment = fragment;
        this.bookId = bookId;
        this.baseDir = baseDir;
        this.chapterId = chapterId;
    }

    @Override
    public final void run() {
        // The cover is downloaded on this thread; the save runs on the UI thread, and only while
        // the fragment is still attached.
        Activity activity = fragment.getActivity();
        if (activity != null) {
            downloaded = fragment.app.loadBitmap(bookId);
            activity.runOnUiThread(new CoverSaveTask());
        }
    }
}
