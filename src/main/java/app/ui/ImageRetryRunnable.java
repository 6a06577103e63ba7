/*
 * Downloads a book cover on the calling thread, then saves it on the UI thread as BookCover.jpg in
 * an external files directory named from the storage root and book id. The file is also recorded
 * in fragment.cacheFile. The bitmap is scaled by 0.8 and re-encoded as JPEG until it fits about
 * 1024 KB. When the save fails, the loading view is hidden and
 * ChapterContentFragment.downloadImage fetches the cover named in the app's bookInfo. Unless
 * building the directory path throws, the fragment's loadChapterContent runs after the save
 * attempt.
 */
package app.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Log;
import android.view.View;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONException;

public final class ImageRetryRunnable implements Runnable {
    public final ChapterContentFragment fragment;
    public final String imageUrl;
    public final String storageRoot;
    public final String bookId;

    public ImageRetryRunnable(ChapterContentFragment fragment, String imageUrl, String storageRoot, String bookId) {
        this.fragment = fragment;
        this.imageUrl = imageUrl;
        this.storageRoot = storageRoot;
        this.bookId = bookId;
    }

    @Override
    public final void run() {
        String url = imageUrl;
        String mStorageRoot = storageRoot;
        String mBookId = bookId;

        Activity activity = fragment.getActivity();
        // A fragment no longer attached to an activity ends the task here, before any download, so
        // loadChapterContent is never called.
        if (activity == null) {
            return;
        }
        // The cover is downloaded on this thread; it is saved on the UI thread.
        Bitmap downloaded = fragment.app.loadBitmap(url);
        activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                try {
                    Bitmap result = downloaded;
                    String str1 = mStorageRoot + "/BookCover/" + mBookId + "/";
                    File pic = new File(fragment.getActivity().getExternalFilesDir(str1).getPath() + "/");

                    if (!pic.exists()) {
                        pic.mkdir();
                    }

                    // The file is stored on the fragment before writing starts, so the field is
                    // set even if the write fails.
                    fragment.cacheFile = new File(fragment.getActivity().getExternalFilesDir(str1).getPath() + "/", "BookCover.jpg");


                    try (FileOutputStream cacheOutfile = new FileOutputStream(fragment.cacheFile);
                         BufferedOutputStream cacheBufferedStream = new BufferedOutputStream(cacheOutfile)) {

                        if (result != null) {

                            // 轉成小圖片
                            Matrix matrix = new Matrix();
                            matrix.setScale(0.8f, 0.8f);

                            // 取出圖片大小，過大時縮小為 0.8 倍直到符合
                            Log.d("NovelChapterContent", "20180615 result.getByteCount(): " + result.getByteCount());
                            // The threshold here is 1024 rather than 512. At 4 bytes per pixel, a
                            // 2000x2000 bitmap gives 16,000,000 / 8 / 1024 = 1953. The next pass
                            // at 1600x1600 gives 1250, and 1280x1280 gives 800, so the loop stops
                            // after two passes.
                            if (result.getByteCount() / 8 / 1024 > 1024) {
                                while (result.getByteCount() / 8 / 1024 > 1024) {
                                    Log.d("NovelChapterContent", "20180615 result.getByteCount(): " + result.getByteCount());
                                    // 使用 createBitmap 重新建立 result 物件的點陣圖
                                    result = Bitmap.createBitmap(result, 0, 0, result.getWidth(), result.getHeight(), matrix, true);
                                }
                            }

                            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                            result.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                            Log.d("NovelChapterContent", "20180615 bytes.toByteArray().length: " + bytes.toByteArray().length);
                            int quality = 100;
                            // Quality starts at 100 and drops by 10 each pass. The last encoding
                            // happens at 20, so the result can still be over 1024 KB.
                            while (bytes.toByteArray().length / 1024 > 1024 && quality > 10) {
                                bytes.reset();
                                result.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
                                quality += -10;
                            }

                            ByteArrayInputStream bais = new ByteArrayInputStream(bytes.toByteArray());
                            Bitmap img = BitmapFactory.decodeStream(bais, null, null);

                            cacheBufferedStream.write(bytes.toByteArray());
                            // The decoded copy is recycled once the bytes have been written.
                            img.recycle();

                            cacheBufferedStream.flush();
                            cacheBufferedStream.hashCode();
                        }else {
                            // No bitmap was obtained, so the cover is requested again through
                            // app.downloadBookCover. loadChapterContent still runs afterwards.
                            fragment.app.downloadBookCover(bookId , storageRoot , imageUrl);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                        fragment.app.loadingView.setVisibility(View.GONE);
                        try {
                            // download book cover image
                            ChapterContentFragment.downloadImage(fragment,fragment.app.currentBookId,storageRoot, fragment.app.bookInfo.get("imgcover").toString());
                        } catch (JSONException jsonException){
                            jsonException.printStackTrace();
                        }
                    }

                    // Reached after a successful write, after the downloadBookCover branch, or
                    // after the inner catch.
                    fragment.loadChapterContent();
                } catch (Exception e) {
                    e.printStackTrace();

                    fragment.app.loadingView.setVisibility(View.GONE);
                    try {
                        // download book cover image
                        ChapterContentFragment.downloadImage(fragment,fragment.app.currentBookId,storageRoot, fragment.app.bookInfo.get("imgcover").toString());
                    } catch (JSONException jsonException2){
                        jsonException2.printStackTrace();
                    }
                }
            }
        });
    }
}
