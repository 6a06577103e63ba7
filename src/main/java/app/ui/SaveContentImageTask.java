/*
 * Downloads one chapter content image and saves it as a JPEG in the app's external files area, in
 * a folder per novel and chapter. The image comes through a photo service via app.loadBitmap, is
 * scaled and recompressed to fit size limits, and is written as fileName.jpg. A null bitmap hands
 * the work to app.downloadContentImage, and other failures retry through Picasso with
 * ContentImageSaver. As a Runnable it blocks on network and file work.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.view.View;

import app.log.AppLogger;

import com.squareup.picasso.Picasso;
import com.galmebex.ccstore.MainActivity;
import com.galmebex.ccstore.app.App;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class SaveContentImageTask
        implements Runnable {

    public final MainActivity activity;
    public final String imageUrl;
    public final String baseDir;
    public final String novelId;
    public final String chapterId;
    public final String fileName;

    public SaveContentImageTask(
            MainActivity activity,
            String imageUrl,
            String baseDir,
            String novelId,
            String chapterId,
            String fileName
    ) {
        this.activity = activity;
        this.imageUrl = imageUrl;
        this.baseDir = baseDir;
        this.novelId = novelId;
        this.chapterId = chapterId;
        this.fileName = fileName;
    }

    @Override
    public final void run() {
        String novelId = this.novelId;
        String baseDir = this.baseDir;
        String imageUrl = this.imageUrl;
        MainActivity activity = this.activity;

        try {
            // imageUrl is URL-encoded as UTF-8 so that it travels as a single query value, next to
            // the fixed w parameter.
            Bitmap bitmap = activity.app.loadBitmap(
                    "https://photo.example/gw/photo.php" +
                            "?w=1200&u=" + java.net.URLEncoder.encode(imageUrl, "UTF-8"));

            // Example: baseDir "b", novel "n1" and chapter "c7" give "b/NovelContentImage/n1/c7/".
            final String dirPath = baseDir
                    + "/NovelContentImage/" + novelId + "/"
                    + chapterId + "/";

            // getExternalFilesDir creates the subdirectory and returns it, or returns null when
            // shared storage is unavailable. A null result throws here, and that exception reaches
            // the Picasso fallback.
            File destDir = new File(
                    activity.getExternalFilesDir(dirPath).getPath() + "/"
            );

            if (!destDir.exists()) {
                destDir.mkdir();
            }

            File destFile = new File(
                    activity.getExternalFilesDir(dirPath).getPath() + "/",
                    fileName + ".jpg"
            );

            // A null download goes to app.downloadContentImage, not to the Picasso fallback, and
            // leaves no empty file behind.
            if (bitmap == null) {
                activity.app.downloadContentImage(novelId, baseDir, imageUrl);
                return;
            }

            // try-with-resources closes fos, and bos, which wraps it, is flushed below before that
            // close.
            try (FileOutputStream fos = new FileOutputStream(destFile)) {
                BufferedOutputStream bos = new BufferedOutputStream(fos);

                Matrix matrix = new Matrix();
                // Each pass keeps 80% of the width and height, which is about 64% of the pixels.
                matrix.setScale(0.8f, 0.8f);

                // shrink until the bitmap is at most about 8 MiB
                while ((bitmap.getByteCount() / 8 / 1024) > 1024) {
                    // Example for an ARGB_8888 4000x3000 bitmap: 48,000,000 bytes gives 5859 by
                    // this measure. The passes go to 3200x2400 (3750), 2560x1920 (2400), 2048x1536
                    // (1536) and about 1638x1229 (982). At 982 the loop stops.
                    bitmap = Bitmap.createBitmap(
                            bitmap,
                            0,
                            0,
                            bitmap.getWidth(),
                            bitmap.getHeight(),
                            matrix,
                            true
                    );
                }

                ByteArrayOutputStream baos
                        = new ByteArrayOutputStream();

                // This first JPEG at quality 100 sets the size that the loop below measures.
                bitmap.compress(
                        Bitmap.CompressFormat.JPEG,
                        100,
                        baos
                );

                // The first pass recompresses at 100, and each later pass drops the quality by 10
                // while the JPEG is over 1024 KiB. Quality 20 is the last one tried, so an image
                // still too large at 20 is kept as it is.
                for (int i = 100;
                     ((baos.toByteArray().length / 1024) > 1024) && (i > 10);
                     i -= 10) {
                    baos.reset();
                    bitmap.compress(
                            Bitmap.CompressFormat.JPEG,
                            i,
                            baos
                    );
                }

                // The shrunk JPEG bytes are decoded back and re-encoded at quality 100 into the
                // file, so the saved file can be larger than the bytes measured above.
                Bitmap decodeStream = BitmapFactory.decodeStream(
                        new ByteArrayInputStream(
                                baos.toByteArray()
                        ),
                        null,
                        null
                );

                decodeStream.compress(
                        Bitmap.CompressFormat.JPEG,
                        100,
                        bos
                );
                decodeStream.recycle();

                bos.flush();

                bos.hashCode();
            } catch (IOException e) {
                // Only an IOException from the file write is caught here. It is logged and the
                // loading view is hidden, and Picasso is not tried.
                AppLogger.log(
                        "saveContentMedia(): e = " + e
                );

                activity.app.loadingView
                        .setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Any other failure, such as encoding, directory or decode errors, retries the whole
            // save through Picasso. Its ContentImageSaver target is given the same activity,
            // folder fields, file name and URL.
            e.printStackTrace();

            // fall back to loading the image through Picasso
            try {
                Picasso.get().load(this.imageUrl).into(new ContentImageSaver(
                        activity,
                        this.baseDir,
                        this.novelId,
                        this.chapterId,
                        this.fileName,
                        this.imageUrl
                ));
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }
}
