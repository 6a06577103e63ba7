/*
 * Topic-page version of CoverSaver. On the UI thread it saves the fetched bitmap as BookCover.jpg
 * under baseDir/BookCover/bookId, shrinking it by 0.8 per step and then lowering JPEG quality to
 * approach 512 KB; a null bitmap defers to the app's cover download. It then reads the file back
 * and logs "end" once the file opens. If locating the folder throws, Picasso reloads the URL into
 * a TopicCoverTarget kept in fragment.coverTarget.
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

public final class TopicCoverSaver implements Runnable {

    public final TopicCoverTask task;

    public TopicCoverSaver(TopicCoverTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        try {
            Bitmap resultBitmap = task.downloaded;
            String Path = task.baseDir + "/BookCover/" + task.bookId + "/";

            // A detached fragment (getActivity null) or unavailable storage throws a
            // NullPointerException here, which the outer catch turns into the Picasso fallback.
            File dir = new File(task.fragment.getActivity().getExternalFilesDir(Path).getPath() + "/");
            if (!dir.exists()) {
                dir.mkdir();
            }

            File file = new File(task.fragment.getActivity().getExternalFilesDir(Path).getPath() + "/", "BookCover.jpg");
            try (FileOutputStream fos = new FileOutputStream(file);
                 BufferedOutputStream bos = new BufferedOutputStream(fos)) {
                if (resultBitmap == null) {
                    task.fragment.app.downloadBookCover(task.bookId, task.baseDir, task.imageUrl);
                } else {
                    // Downscale, then lower the JPEG quality, until the image fits the size limit
                    Matrix matrix = new Matrix();
                    matrix.setScale(0.8f, 0.8f);
                    Bitmap result = resultBitmap;
                    Log.d("HomeSeeMore_TopicNovel", "20180615 result.getByteCount(): " + result.getByteCount());
                    // At 4 bytes per pixel, 1500x1500 is 9,000,000 bytes, or 1098 by this measure.
                    // It shrinks to 1200x1200 (703), then 960x960 (450), and stops.
                    while (result.getByteCount() / 8 / 1024 > 512) {
                        Log.d("HomeSeeMore_TopicNovel", "20180615 result.getByteCount(): " + result.getByteCount());
                        result = Bitmap.createBitmap(result, 0, 0, result.getWidth(), result.getHeight(), matrix, true);
                    }

                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    result.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                    Log.d("HomeSeeMore_TopicNovel", "20180615 bytes.toByteArray().length: " + bytes.toByteArray().length);

                    int op = 100;
                    // Quality falls by 10 per pass, starting with a repeat at 100; the lowest
                    // tried is 20, so the result can still exceed 512 KB.
                    while ((bytes.toByteArray().length) / 1024 > 512 && op > 10) {
                        bytes.reset();
                        result.compress(Bitmap.CompressFormat.JPEG, op, bytes);
                        op -= 10;
                    }
                    Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(bytes.toByteArray()), null, null);

                    // Writes the bytes sized above, not a new encoding of the decoded image.
                    bos.write(bytes.toByteArray());
                    bos.flush();
                    bos.hashCode();
                }
            } catch (Exception e) {
                // Write failures hide the loading view but skip the Picasso fallback; the
                // read-back below still runs.
                task.fragment.app.loadingView.setVisibility(View.GONE);
                e.printStackTrace();
            }
            // This runs even after a failed write or a null bitmap. A missing file throws
            // FileNotFoundException, an IOException, so it is logged here rather than reaching the
            // outer catch.
            try (FileInputStream fis = new FileInputStream(file)) {
                BitmapFactory.decodeStream(fis);
                Log.d("HomeSeeMore_TopicNovel", "end");
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The target is stored in the fragment because Picasso holds targets weakly and would
            // otherwise drop it before delivery.
            Picasso.get().load(task.imageUrl).into(task.fragment.coverTarget = new TopicCoverTarget(this));
        }
    }
}
