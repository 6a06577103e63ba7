/*
 * Runs on the UI thread after CoverDownloadTask has fetched a bitmap, and saves it as
 * BookCover.jpg under baseDir/BookCover/bookId in the activity's external files dir. A bitmap is
 * shrunk by 0.8 per step, then re-encoded at falling JPEG quality to approach 512 KB. A null
 * bitmap defers to the app's own cover download. If finding the folder throws, Picasso reloads the
 * URL into a CoverBitmapTarget, which is kept in owner.coverTarget because Picasso holds targets
 * weakly.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.view.View;

import com.squareup.picasso.Picasso;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public final class CoverSaver implements Runnable {

    public final CoverDownloadTask task;

    public CoverSaver(CoverDownloadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        try {
            Bitmap resultBitmap = task.downloaded;
            String Path = task.baseDir + "/BookCover/" + task.bookId + "/";

            // getExternalFilesDir returns null when external storage is unavailable; the resulting
            // NullPointerException reaches the outer catch and starts the Picasso fallback.
            File dir = new File(task.owner.activity.getExternalFilesDir(Path).getPath() + "/");
            if (!dir.exists()) {
                dir.mkdir();
            }

            File file = new File(task.owner.activity.getExternalFilesDir(Path).getPath() + "/", "BookCover.jpg");
            try (FileOutputStream fos = new FileOutputStream(file);
                 BufferedOutputStream bos = new BufferedOutputStream(fos)) {
                if (resultBitmap == null) {
                    task.owner.app.downloadBookCover(task.bookId, task.baseDir, task.imageUrl);
                } else {
                    // Downscale, then lower the JPEG quality, until the image fits the size limit
                    Matrix matrix = new Matrix();
                    matrix.setScale(0.8f, 0.8f);
                    Bitmap result = resultBitmap;
                    // Pixel memory divided by 8 and 1024 must reach 512 or less. At 4 bytes per
                    // pixel, 2000x2000 gives 1953, so it shrinks to 1600x1600 (1250), 1280x1280
                    // (800), then 1024x1024 (512) and stops.
                    while (result.getByteCount() / 8 / 1024 > 512) {
                        result = Bitmap.createBitmap(result, 0, 0, result.getWidth(), result.getHeight(), matrix, true);
                    }

                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    result.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

                    int op = 100;
                    // The first pass repeats quality 100, and each pass lowers op by 10. Once the
                    // pass at 20 leaves op at 10, the loop ends, so 20 is the lowest quality
                    // tried.
                    while ((bytes.toByteArray().length) / 1024 > 512 && op > 10) {
                        bytes.reset();
                        result.compress(Bitmap.CompressFormat.JPEG, op, bytes);
                        op -= 10;
                    }
                    // The file gets the byte array sized above, not a fresh encoding of this
                    // decoded image.
                    Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(bytes.toByteArray()), null, null);

                    // bytes holds the last encoding tried, which can still be above 512 KB if
                    // quality 20 was not enough.
                    bos.write(bytes.toByteArray());
                    bos.flush();
                    bos.hashCode();
                }
            } catch (Exception e) {
                // This inner catch hides the loading view but does not start the Picasso fallback;
                // only the outer catch does.
                task.owner.app.loadingView.setVisibility(View.GONE);
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Picasso.get().load(task.imageUrl).into(task.owner.coverTarget = new CoverBitmapTarget(this));
        }
    }
}
