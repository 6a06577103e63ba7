/*
 * Runs on the UI thread after the download step: it builds the per-book cover directory in app
 * external files, then writes the downloaded bitmap as a JPEG shrunk toward 512 KB, or asks the
 * app to download the cover again when no bitmap arrived. A failure outside the write block falls
 * back to loading the URL with Picasso into a CoverTarget, which repeats the write.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Log;
import android.view.View;

import com.squareup.picasso.Picasso;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Takes the cover bitmap CoverDownloadTask2 downloaded, shrinks it and writes it to
 * <folder>/BookCover/<bookId>/BookCover.jpg in app external storage.
 */
public final class CoverDecodeTask implements Runnable {
    public final CoverDownloadTask2 downloadTask;

    public CoverDecodeTask(CoverDownloadTask2 downloadTask) {
        this.downloadTask = downloadTask;
    }

    @Override
    public void run() {
        CoverDownloadTask2 task = this.downloadTask;
        File myCoverFile;
        Bitmap result;
        String folder;
        try {
            result = task.downloaded;
            folder = task.folder + "/BookCover/" + task.bookId + "/";
            // getExternalFilesDir creates the directory itself and returns null when storage is
            // unavailable; a null here throws into the outer catch and so reaches the Picasso
            // fallback.
            myCoverFile = new File(task.holder.activity.getExternalFilesDir(folder).getPath() + "/");
            if (!myCoverFile.exists()) {
                myCoverFile.mkdir();
            }
            myCoverFile = new File(task.holder.activity.getExternalFilesDir(folder).getPath() + "/", "BookCover.jpg");
            // Opening the stream creates or empties BookCover.jpg even when no bitmap loaded
            // and downloadBookCover is used.
            try (FileOutputStream fos = new FileOutputStream(myCoverFile);
                 BufferedOutputStream bos = new BufferedOutputStream(fos)) {
                if (result == null) {
                    task.holder.app.downloadBookCover(task.bookId, task.folder, task.url);
                } else {
                    // Each scaling pass multiplies width and height by 0.8, so the pixel byte
                    // count falls to 0.64 of its previous value.
                    float scale = 0.8f;
                    Matrix m = new Matrix();

                    m.setScale(scale, scale);
                    Log.d("SearchAdapter", "20180615 result.getByteCount(): " + result.getByteCount());
                    // The byte count divided by 8 and by 1024 must not exceed 512. For example a
                    // 2000x2000 bitmap at 4 bytes per pixel gives 1953, then 1600x1600 gives 1250,
                    // 1280x1280 gives 800, and 1024x1024 gives exactly 512, where the loop stops.
                    while (result.getByteCount() / 8 / 1024 > 512) {
                        Log.d("SearchAdapter", "20180615 result.getByteCount(): " + result.getByteCount());
                        result = Bitmap.createBitmap(result, 0, 0, result.getWidth(), result.getHeight(), m, true);
                    }

                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    result.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    Log.d("SearchAdapter", "20180615 bytes.toByteArray().length: " + baos.toByteArray().length);
                    // Quality starts at 100 and drops by 10 per pass while the JPEG exceeds 512
                    // KB; the first pass recompresses at 100, and once options reaches 10 the loop
                    // ends, so the lowest quality tried is 20.
                    int options = 100;
                    while (baos.toByteArray().length / 1024 > 512 && options > 10) {
                        baos.reset();
                        result.compress(Bitmap.CompressFormat.JPEG, options, baos);
                        options -= 10;
                    }
                    // The shrunk JPEG is written to the cover file as it is.
                    bos.write(baos.toByteArray());
                    bos.flush();
                    bos.hashCode();
                }
            } catch (Exception e) {
                // A write error only hides the loading view and logs; it does not trigger the
                // Picasso fallback.
                task.holder.app.loadingView.setVisibility(View.GONE);
                e.printStackTrace();
            }

            // A missing file here raises FileNotFoundException, an IOException, and is only
            // logged.
            try (FileInputStream fis = new FileInputStream(myCoverFile)) {
                BitmapFactory.decodeStream(fis);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Reached only for errors before or outside the write block, such as path setup.
            Picasso.get().load(task.url).into(task.holder.coverTarget = new CoverTarget(this));
        }
    }
}
