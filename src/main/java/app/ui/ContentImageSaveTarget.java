/*
 * Receives a bitmap from Picasso and saves it as a JPEG under the app's external files directory,
 * in a folder built from basePath, bookId and chapterId. The bitmap is first scaled down to a size
 * limit, then recompressed at falling JPEG quality to a byte limit, then decoded and written to
 * imageFileName plus ".jpg". A null bitmap is passed to app.downloadContentImage instead. Failures
 * opening or writing the file hide the app's loading view.
 */
package app.ui;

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
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ContentImageSaveTarget implements Target {

    public final ChapterContentFragment fragment;
    public final String basePath;
    public final String bookId;
    public final String chapterId;
    public final String imageFileName;
    public final String contentId;

    public ContentImageSaveTarget(final ChapterContentFragment fragment,
                                  final String basePath, final String bookId, final String chapterId,
                                  final String imageFileName, final String contentId) {
        super();
        this.fragment = fragment;
        this.basePath = basePath;
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.imageFileName = imageFileName;
        this.contentId = contentId;
    }

    /**
     * A failed load does nothing here: no file is written, no retry runs and the loading view is
     * unchanged.
     */
    @Override
    public void onBitmapFailed(final Exception ex, final Drawable drawable) {
    }

    @Override
    public void onBitmapLoaded(final Bitmap bitmap, final Picasso.LoadedFrom loadedFrom) {
        Log.d("NovelChapterContent", "20180417 saveContentMedia_ifError 1");
        // getActivity() must return an attached activity; after detachment it returns null, and
        // this callback throws before reaching the try.
        File folder = this.fragment.getActivity().getExternalFilesDir(
                this.basePath + "/NovelContentImage/"
                        + this.bookId
                        + "/" + this.chapterId + "/");
        StringBuilder s = new StringBuilder();
        s.append(folder.getPath());
        s.append("/");
        folder = new File(s.toString());
        Log.d("NovelChapterContent", "20180417 saveContentMedia_ifError 2");
        if (!folder.exists()) {
            folder.mkdir();
        }
        // The file path rebuilds the same folder path instead of reusing the folder variable.
        File file = new File(fragment.getActivity().getExternalFilesDir(
                basePath + "/NovelContentImage/"
                        + bookId
                        + "/" + chapterId + "/").getPath() + "/", imageFileName + ".jpg");
        Log.d("NovelChapterContent", "20180417 saveContentMedia_ifError 3");
        // try-with-resources closes both streams on every path; the file is opened before the null
        // check, so it is created even when no image data is written.
        try (final FileOutputStream fileOutputStream = new FileOutputStream(file);
             final BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream)) {
            if (bitmap == null) {
                // A null bitmap hands the image to app.downloadContentImage and writes no image
                // data.
                fragment.app.downloadContentImage(
                        bookId,
                        basePath,
                        contentId);
            } else {
                final Matrix matrix = new Matrix();
                // Each pass keeps 80% of the width and the height, which leaves about 64% of the
                // bytes.
                matrix.setScale(0.8f, 0.8f);
                Bitmap bitmap2 = bitmap;
                Log.d("NovelChapterContent",
                        "20180615 result.getByteCount(): " + bitmap2.getByteCount());
                // 縮小圖片直到大小不超過上限
                while (bitmap2.getByteCount() / 8 / 1024 > 1024) {
                    Log.d("NovelChapterContent", "20180615 result.getByteCount(): " + bitmap2.getByteCount());
                    // The loop runs while getByteCount()/8/1024 exceeds 1024. Example at 4 bytes
                    // per pixel: 2000x2000 gives 16,000,000 bytes and 1953, so it scales to
                    // 1600x1600 (1250), then to 1280x1280 (6,553,600 bytes, 800) and stops.
                    bitmap2 = Bitmap.createBitmap(
                            bitmap2, 0, 0,
                            bitmap2.getWidth(), bitmap2.getHeight(), matrix, true);
                }
                final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                bitmap2.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
                Log.d("NovelChapterContent", "20180615 bytes.toByteArray().length: " + byteArrayOutputStream.toByteArray().length);
                // While the JPEG is over 1024 KB, quality steps through 100, 90 and down to 20; at
                // 10 the condition fails, so 20 is the lowest quality tried, and a result still
                // over the limit is kept.
                for (int quality = 100; byteArrayOutputStream.toByteArray().length / 1024 > 1024 && quality > 10; quality -= 10) {
                    byteArrayOutputStream.reset();
                    bitmap2.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream);
                }
                // The chosen bytes are decoded back and written at quality 100, so the saved file
                // is a fresh encoding of that reduced image.
                final Bitmap decodeStream = BitmapFactory.decodeStream(new ByteArrayInputStream(byteArrayOutputStream.toByteArray()), null, null);
                decodeStream.compress(Bitmap.CompressFormat.JPEG, 100, bufferedOutputStream);
                decodeStream.recycle();
                bufferedOutputStream.flush();
                bufferedOutputStream.hashCode();
            }
        } catch (FileNotFoundException ex) {
            // Only file-open and I/O failures hide the loading view; any other exception is just
            // printed.
            fragment.app.loadingView.setVisibility(View.GONE);
            ex.printStackTrace();
            Log.d("NovelChapterContent", "20180417 saveContentMedia_ifError 4");
        } catch (IOException ex) {
            fragment.app.loadingView.setVisibility(View.GONE);
            ex.printStackTrace();
            Log.d("NovelChapterContent", "20180417 saveContentMedia_ifError 5");
        } catch (Exception ex2) {
            ex2.printStackTrace();
        }
        Log.d("NovelChapterContent", "20180417 saveContentMedia_ifError 6");
    }

    @Override
    public void onPrepareLoad(final Drawable drawable) {
    }
}
