/*
 * Writes a book cover to BookCover.jpg in a per-book folder of the app's external files directory.
 * The work runs on the UI thread of the fragment's activity. It decodes the bundled default cover.
 * If decoding fails, it hands off to fragment.app.downloadBookCover. Otherwise it shrinks the
 * bitmap, lowers JPEG quality, decodes the result and writes it out. The target File is stored in
 * fragment.cacheFile, and every error is printed and swallowed.
 */
package app.ui;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Log;

import com.galmebex.ccstore.R;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public final class BookCoverSaver3 implements Runnable {

    public final ChapterContentFragment fragment;

    public final String appDir;
    public final String bookId;
    public final String coverUrl;

    public BookCoverSaver3(final ChapterContentFragment fragment,
                    final String appDir,
                    final String bookId,
                    final String coverUrl) {

        this.fragment = fragment;
        this.appDir = appDir;
        this.bookId = bookId;
        this.coverUrl = coverUrl;
    }

    @Override
    public void run() {

        // Nothing is posted when the fragment has no activity; the posted task calls getActivity()
        // again when it runs, and the outer catch absorbs a null there.
        Activity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    //default 封面
                    Activity activity = fragment.getActivity();
                    Resources resources = activity.getResources();
                    Bitmap default_cover = BitmapFactory.decodeResource(resources, R.drawable.defaultcover);
                    // Example: appDir "books" and bookId "42" give "books/BookCover/42/", resolved
                    // by getExternalFilesDir as a subfolder of the app's external files directory;
                    // it returns null when that storage is unavailable, and getPath then throws
                    // into the outer catch.
                    String appDirs = appDir + "/BookCover/";
                    String cover = appDirs + bookId + "/";
                    File dir = fragment.getActivity().getExternalFilesDir(cover);
                    String dirPath = dir.getPath();
                    File dataDirectory = new File(dirPath + "/");

                    if (!dataDirectory.exists()) {
                        dataDirectory.mkdir();
                    }

                    fragment.cacheFile = new File(fragment.getActivity().getExternalFilesDir(cover).getPath() + "/", "BookCover.jpg");

                    FileOutputStream fout = null;
                    try {
                        // Opening the stream truncates the file before the bitmap is checked, so a
                        // null default cover leaves an empty file while app.downloadBookCover runs.
                        fout = new FileOutputStream(fragment.cacheFile);
                        BufferedOutputStream bos = new BufferedOutputStream(fout);
                        Bitmap result = default_cover;

                        if (result == null) {
                            fragment.app.downloadBookCover(bookId, appDir, coverUrl);
                        } else {
                            //縮放圖片
                            float sx = 0.8f;
                            float sy = 0.8f;
                            Matrix matrix = new Matrix();
                            matrix.setScale(sx, sy);
                            Log.d("NovelChapterContent", "20180615 result.getByteCount(): " + (result.getByteCount()));
                            // Each pass scales both sides by 0.8, cutting the byte count to 0.64
                            // of before; with integer division it loops while the bitmap holds
                            // 8,396,800 bytes or more. Example: 2000x1500 at 4 bytes per pixel is
                            // 12,000,000 bytes, giving 1464, so one pass yields 1600x1200,
                            // 7,680,000 bytes, 937, and the loop ends.
                            while ((result.getByteCount() / 8 / 1024) > 1024) {// 判斷如果圖片大于1M,進行壓縮避免在生成圖片（BitmapFactory.decodeStream）時溢出
                                Log.d("NovelChapterContent", "20180615 result.getByteCount(): " + (result.getByteCount()));
                                result = Bitmap.createBitmap(result, 0, 0, result.getWidth(), result.getHeight(), matrix, true);
                            }
                            //質壓縮
                            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                            result.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                            // The loop re-encodes at quality 100, 90, ... 20 while the bytes
                            // exceed 1024 KB; after the pass at 20 options becomes 10 and the loop
                            // ends whatever the size, so nine passes at most.
                            int options = 100;
                            Log.d("NovelChapterContent", "20180615 bytes.toByteArray().length: " + (bytes.toByteArray().length));
                            while (bytes.toByteArray().length / 1024 > 1024 && options > 10) { // 判斷圖片大小是否大于1M,大于继续壓縮         //清空buff
                                bytes.reset(); //這裏壓縮options%，把壓縮后的數據存放到bytes中
                                result.compress(Bitmap.CompressFormat.JPEG, options, bytes); //減慢obtions，
                                options -= 10;
                            }
                            // The file gets a fresh quality-100 encoding of the bitmap decoded
                            // from these bytes, not the bytes themselves, so its size can exceed
                            // what the loop reached.
                            ByteArrayInputStream stream = new ByteArrayInputStream(bytes.toByteArray());
                            default_cover = BitmapFactory.decodeStream(stream, null, null);
                            default_cover.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                            default_cover.recycle();
                            bos.flush();//輸出
                            bos.hashCode();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (fout != null) {
                            try {
                                fout.close();
                            } catch (Exception closeEx) {
                                closeEx.printStackTrace();
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }
}
