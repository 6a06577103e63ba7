/*
 * Fetches a cover through activity.app.loadBitmap, then on the UI thread saves it as BookCover.jpg
 * under folder/BookCover/bookId/ in the app's external files directory. The bitmap is first shrunk
 * by 0.8 per step until its byte count is about 8 MiB or less. It is then JPEG-encoded at falling
 * quality until the data is about 1 MiB or the quality floor is reached. A null bitmap goes to
 * downloadBookCover instead. MainActivity.loadStoreChapterProducts runs afterwards whether or not
 * the write worked, unless the setup before the write throws.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Log;
import android.view.View;

import com.galmebex.ccstore.MainActivity;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * 將書的封面縮小壓縮後存成 BookCover.jpg
 * Save the scaled and compressed book cover as BookCover.jpg
 *
 * @see MainActivity
 */
public final class CoverSaver2 implements Runnable {
    public final MainActivity activity;
    public final String imageUrl;
    public final String folder;
    public final String bookId;

    public CoverSaver2(MainActivity activity, String url, String folder, String bookId) {
        this.activity = activity;
        this.imageUrl = url;
        this.folder = folder;
        this.bookId = bookId;
    }

    @Override
    public void run() {
        // The bitmap is loaded on this thread; everything below, including the file write and the
        // following store load, runs on the UI thread.
        Bitmap downloaded = activity.app.loadBitmap(imageUrl);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String bookId = CoverSaver2.this.bookId;
                    String folder = CoverSaver2.this.folder;
                    String url = CoverSaver2.this.imageUrl;

                    MainActivity activity = CoverSaver2.this.activity;
                    Bitmap result = downloaded;
                    // With folder "novels" and bookId "42" this is "novels/BookCover/42/", a
                    // subdirectory handed to getExternalFilesDir.
                    String path = folder + "/BookCover/" + bookId + "/";
                    String fold = activity.getExternalFilesDir(path).getPath() + "/";
                    File root = new File(fold);

                    if (!root.exists()) {
                        root.mkdir();
                    }

                    fold = activity.getExternalFilesDir(path).getPath() + "/";
                    String file_name = "BookCover.jpg";
                    File file = new File(fold, file_name);

                    try (FileOutputStream out = new FileOutputStream(file);
                         BufferedOutputStream buffOut = new BufferedOutputStream(out)) {

                        if (result == null) {
                            // A null bitmap leads to downloadBookCover, and nothing is
                            // compressed.
                            activity.app.downloadBookCover(bookId, folder, url);
                        } else {
                            Matrix matrix = new Matrix();
                            float scale = (float) 0.8;
                            matrix.setScale(scale, scale); // 每次縮小為原尺寸的 0.8 倍
                            Log.d("MainActivity", "20180615 result.getByteCount(): " + result.getByteCount());

                            // Integer division keeps this looping while getByteCount() is at least
                            // 8 * 1024 * 1025 bytes. At 4 bytes per pixel a 2000x1500 cover has
                            // 12,000,000 bytes (1464 by this measure), so one pass to 1600x1200
                            // gives 7,680,000 bytes (937) and ends the loop.
                            while ( ((result.getByteCount()) / 8 / 1024) > 1024) {
                                Log.d("MainActivity", "20180615 result.getByteCount(): " + result.getByteCount());
                                result = Bitmap.createBitmap(result, 0, 0, result.getWidth(), result.getHeight(), matrix, true);
                            }

                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            result.compress(Bitmap.CompressFormat.JPEG, 100, baos); // We put the bitmap into baos
                            Log.d("MainActivity", "20180615 bytes.toByteArray().length: " + baos.toByteArray().length);

                            // The first pass re-encodes at quality 100, then 90, 80 and so on. The
                            // loop stops once the JPEG is under 1025 KiB, or after the pass at 20,
                            // when options drops to 10.
                            int options = 100;
                            while (baos.toByteArray().length / 1024 > 1024 && options > 10) {
                                //重置baos即baos.reset();
                                baos.reset();

                                result.compress(Bitmap.CompressFormat.JPEG, options, baos);

                                //這裡壓縮options%，把壓縮後的圖片資料放到baos中
                                options -= 10;//每次都減少10
                            }
                            ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
                            // The file gets the bytes in baos as they are; the decoded bitmap is
                            // only recycled.
                            result = BitmapFactory.decodeStream(isBm, null, null);

                            buffOut.write(baos.toByteArray());
                            result.recycle();
                            buffOut.flush();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A failed write only hides the loading view; the store load below still
                        // runs.
                        activity.app.loadingView.setVisibility(View.GONE);
                    }
                    MainActivity.loadStoreChapterProducts(activity, activity);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Failures before the write, such as getExternalFilesDir returning no
                    // directory, hide the loading view and skip the store load.
                    CoverSaver2.this.activity.app.loadingView.setVisibility(View.GONE);
                }
            }
        });
    }
}
