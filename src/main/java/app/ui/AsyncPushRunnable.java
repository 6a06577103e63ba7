/*
 * Downloads a book cover on the calling thread through app.loadBitmap, then saves it on the UI
 * thread as BookCover.jpg. The file goes in an external files directory named from the storage
 * root and book id. Large bitmaps are scaled down and re-encoded as JPEG until they fit about 512
 * KB. A null download is passed to app.downloadBookCover. If building the directory path throws,
 * Picasso loads the same URL and its target writes the image without reduction.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.galmebex.ccstore.app.App;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public final class AsyncPushRunnable implements Runnable {
    public final HomeFragment fragment;
    /**
     * imageUrl, storageRoot and bookId are passed unchanged to app.downloadBookCover when no
     * bitmap is obtained.
     */
    public final String imageUrl;
    public final String storageRoot;
    public final String bookId;

    public AsyncPushRunnable(HomeFragment fragment, String imageUrl, String storageRoot, String bookId) {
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

        // Loading runs on this thread; shrinking and writing run on the UI thread of App.currentActivity.
        Bitmap downloaded = fragment.app.loadBitmap(url);
        App.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                try {
                    Bitmap result = downloaded;      //儲存下來的封面為512kb
                    String coverDir = mStorageRoot + "/BookCover/" + mBookId + "/";
                    // getExternalFilesDir can return null when external storage is unavailable,
                    // and getActivity is null once the fragment is detached. Either makes this
                    // line throw, and the outer catch then falls back to Picasso.
                    File pic = new File(fragment.getActivity().getExternalFilesDir(coverDir).getPath() + "/");

                    if (!pic.exists()) {
                        pic.mkdir();
                    }

                    File cacheFile = new File(fragment.getActivity().getExternalFilesDir(coverDir).getPath() + "/", "BookCover.jpg");


                    // Opening the stream creates or empties BookCover.jpg before the null check.
                    // Any exception inside this block is only printed and does not start the
                    // Picasso fallback.
                    try (FileOutputStream cacheOutfile = new FileOutputStream(cacheFile);
                         BufferedOutputStream cacheinputStream = new BufferedOutputStream(cacheOutfile)) {

                        if(result == null){
                            // A null result from loadBitmap is retried through
                            // app.downloadBookCover with the same book id, root and URL.
                            fragment.app.downloadBookCover(bookId , storageRoot , imageUrl);
                        }else {



                            // 轉成小圖片
                            Matrix matrix = new Matrix();
                            // Scaling both axes by 0.8 cuts the pixel count, and so the byte
                            // count, to about 64% on each pass.
                            matrix.setScale(0.8f, 0.8f);

                            // 取出圖片大小，過大時縮小為 0.8 倍直到符合
                            Log.d("HomeFragment","20180615 result.getByteCount(): "+  result.getByteCount());
                            // getByteCount is divided by 8 and then by 1024 before the comparison.
                            // At 4 bytes per pixel, a 1200x1200 bitmap gives 5,760,000 / 8 / 1024
                            // = 703, which is over 512. One pass yields 960x960, giving 450, and
                            // the loop stops.
                            if (result.getByteCount() / 8 / 1024 > 512) {
                                while (result.getByteCount() / 8 / 1024 > 512) {
                                    Log.d("HomeFragment","20180615 result.getByteCount(): "+  result.getByteCount());
                                    // 使用 createBitmap 重新建立 result 物件的點陣圖
                                    result =  Bitmap.createBitmap(result, 0, 0, result.getWidth(), result.getHeight(), matrix, true);
                                }
                            }

                            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                            result.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                            Log.d("HomeFragment","20180615 bytes.toByteArray().length: "+  bytes.toByteArray().length);
                            int quality = 100;
                            // The first pass re-encodes at quality 100, and each later pass is 10
                            // lower. After encoding at 20, quality drops to 10 and the loop ends,
                            // so 20 is the lowest quality tried and the output can still exceed
                            // 512 KB.
                            while (bytes.toByteArray().length / 1024 > 512 && quality > 10) {
                                // reset drops the previous attempt so that the length check
                                // measures only the newest encoding.
                                bytes.reset();
                                result.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
                                quality += -10;
                            }

                            // The reduced JPEG is written as it is, so the file keeps the size
                            // checked above.
                            bytes.writeTo(cacheinputStream);

                            cacheinputStream.flush();
                            cacheinputStream.hashCode();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                    // 讀取失敗時改用 Picasso 下載封面
                    Picasso.get().load(url).into(fragment.coverTarget = new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            try {
                                String coverDir = mStorageRoot + "/BookCover/" + mBookId + "/";
                                File pic = new File(fragment.getActivity().getExternalFilesDir(coverDir).getPath() + "/");

                                if (!pic.exists()) {
                                    pic.mkdir();
                                }

                                File cacheFile = new File(fragment.getActivity().getExternalFilesDir(coverDir).getPath() + "/", "BookCover.jpg");


                                try (FileOutputStream cacheOutfile = new FileOutputStream(cacheFile);
                                     BufferedOutputStream cacheinputStream = new BufferedOutputStream(cacheOutfile)) {

                                    if(bitmap == null) {
                                        fragment.app.downloadBookCover(bookId , storageRoot , imageUrl);
                                    }else {
                                        // This path writes the Picasso bitmap at quality 100, with
                                        // no scaling or size limit.
                                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, cacheinputStream);
                                        cacheinputStream.flush();
                                        cacheinputStream.hashCode();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // A failed Picasso load writes nothing and starts no further retry.
                        @Override
                        public void onBitmapFailed(Exception e, Drawable errorDrawable) {

                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {

                        }
                    });
                }
            }
        });
    }
}
