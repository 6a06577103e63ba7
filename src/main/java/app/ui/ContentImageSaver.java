/*
 * Saves an image that Picasso has loaded as a JPEG in the app's external files area, in a folder
 * per novel and chapter. Picasso calls onBitmapLoaded when the image is ready. The bitmap is
 * scaled down in 0.8 steps while it is large, then re-encoded at falling JPEG quality until it is
 * about 1024 KB, decoded again and written at quality 100. With a null bitmap it asks the App to
 * download the content image again instead. Errors are logged, and file and I/O errors also hide
 * the App's loading view.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.View;

import app.log.Logger2;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.galmebex.ccstore.MainActivity;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * All fields are fixed at construction, so one instance builds the path for one image only.
 */
public final class ContentImageSaver implements Target {
    public final MainActivity activity;
    public final String baseDir;
    public final String novelId;
    public final String chapterId;
    public final String imageName;
    public final String tag;

    public ContentImageSaver(MainActivity activity, String baseDir, String novelId, String chapterId, String imageName, String tag) {
        this.activity = activity;
        this.baseDir = baseDir;
        this.novelId = novelId;
        this.chapterId = chapterId;
        this.imageName = imageName;
        this.tag = tag;
    }

    @Override
    public void onPrepareLoad(Drawable drawable) {
    }

    /**
     * A failed load is ignored here: no file is written, no retry is started and the loading view
     * is left as it is.
     */
    @Override
    public void onBitmapFailed(Exception exc, Drawable drawable) {
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
        MainActivity mainActivity = this.activity;
        String novelId = this.novelId;
        String baseDir = this.baseDir;
        try {
            // Relative folder name: for example, baseDir "b", novel "n1" and chapter "c2" give
            // "b/NovelContentImage/n1/c2/", which is resolved under the app's external files
            // directory.
            String dirName = baseDir + "/NovelContentImage/" + novelId + "/" + this.chapterId + "/";
            // getExternalFilesDir returns null when shared storage is unavailable; the
            // NullPointerException that follows falls to the outermost catch, which only prints
            // it.
            File file = new File(mainActivity.getExternalFilesDir(dirName).getPath() + "/");
            if (!file.exists()) {
                file.mkdir();
            }
            // The file is named imageName plus ".jpg", and an existing file with that name is
            // overwritten.
            File file2 = new File(mainActivity.getExternalFilesDir(dirName).getPath() + "/", this.imageName + ".jpg");
            // Opening the stream creates or truncates the file before the bitmap is checked, so
            // the null branch leaves an empty file; try-with-resources closes the underlying
            // stream on every path.
            try (FileOutputStream fileOutputStream = new FileOutputStream(file2)) {
                BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
                // With no bitmap nothing is written; the image is downloaded again
                // in the background.
                if (bitmap == null) {
                    int defaultFlag = MainActivity.DEFAULT_FLAG;
                    mainActivity.app.downloadContentImage(novelId, baseDir, this.tag);
                } else {
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    Matrix matrix = new Matrix();
                    // Each pass multiplies width and height by 0.8, which leaves about 64 percent
                    // of the previous pixel count.
                    float f = 0.8f;
                    matrix.setScale(f, f);
                    BufferedOutputStream bufferedOutputStream2 = bufferedOutputStream;
                    Bitmap bitmapResize = bitmap;
                    // Scale down until the bitmap is small enough
                    while ((bitmapResize.getByteCount() / 8) / 1024 > 1024) {
                        // The test is true when the byte count is over 8 MiB. At 4 bytes per
                        // pixel, a 2000x1500 bitmap is 12,000,000 bytes, which gives 1464, so one
                        // pass makes it 1600x1200. That is 7,680,000 bytes, which gives 937, and
                        // the loop stops.
                        bitmapResize = Bitmap.createBitmap(bitmapResize, 0, 0, bitmapResize.getWidth(), bitmapResize.getHeight(), matrix, true);
                    }
                    bitmapResize.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
                    int i = 100;
                    // While the JPEG is over 1024 KB (integer division) and i is above 10, it is
                    // compressed again. The first pass repeats quality 100, later passes use 90,
                    // 80 and so on, and the last is 20, so the output can still be over 1024 KB.
                    while ((byteArrayOutputStream.toByteArray().length / 1024) > 1024 && i > 10) {
                        byteArrayOutputStream.reset();
                        bitmapResize.compress(Bitmap.CompressFormat.JPEG, i, byteArrayOutputStream);
                        i -= 10;
                    }
                    // The reduced JPEG is decoded back so that the file receives the lower-quality
                    // image; writing it at quality 100 means the saved size can differ from the
                    // size checked above.
                    bitmapResize = BitmapFactory.decodeStream(new ByteArrayInputStream(byteArrayOutputStream.toByteArray()), null, null);
                    bitmapResize.compress(Bitmap.CompressFormat.JPEG, 100, bufferedOutputStream2);
                    bitmapResize.recycle();
                    bufferedOutputStream2.flush();
                    bufferedOutputStream2.hashCode();
                }
            } catch (FileNotFoundException e) {
                // Raised when the file cannot be opened; it is logged and the App's loading view
                // is hidden.
                Logger2.log("saveContentMedia_ifError(): e = " + e);
                int defaultFlag = MainActivity.DEFAULT_FLAG;
                this.activity.app.loadingView.setVisibility(View.GONE);
            } catch (IOException e2) {
                Logger2.log("saveContentMedia_ifError(): e = " + e2);
                int defaultFlag = MainActivity.DEFAULT_FLAG;
                this.activity.app.loadingView.setVisibility(View.GONE);
            } catch (Exception e3) {
                // Other runtime errors, such as a null result from decodeStream, are only logged
                // and leave the loading view visible.
                Logger2.log("saveContentMedia_ifError(): e = " + e3);
            }
        } catch (Exception e4) {
            e4.printStackTrace();
        }
    }
}
