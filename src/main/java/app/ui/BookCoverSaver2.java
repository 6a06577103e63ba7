/*
 * Downloads a cover image on the calling thread, then on the UI thread shrinks it and saves it as
 * a JPEG under the owner's external files dir, keeping the target File on owner.cacheFile. A null
 * download is handed to owner.app.downloadBookCover instead of being written. When saving throws,
 * ChapterContentFragment.downloadImage is called with the app's currentBookId and the bookInfo
 * "imgcover" value rather than this instance's bookId and imageUrl. Only the outer failure path
 * also hides app.loadingView.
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
import java.io.IOException;

import org.json.JSONException;

/**
 * Loads a book's cover bitmap, shrinks it and writes it to BookCover/<bookId>/BookCover.jpg under
 * the app's external files dir. If that fails, it falls back to ChapterContentFragment.downloadImage.
 */
public final class BookCoverSaver2 implements Runnable {
    public final ChapterContentFragment owner;
    public final String imageUrl;
    /**
     * folder is the leading part of the relative path passed to getExternalFilesDir, and bookId
     * names the subfolder below BookCover.
     */
    public final String folder;
    public final String bookId;

    public BookCoverSaver2(ChapterContentFragment owner, String imageUrl, String folder, String bookId) {
        this.owner = owner;
        this.imageUrl = imageUrl;
        this.folder = folder;
        this.bookId = bookId;
    }

    @Override
    public void run() {
        // The cover is downloaded on this thread; the rest runs on the UI thread, including the
        // scaling and JPEG passes.
        Activity activity = owner.getActivity();
        // Returns before any download when the fragment has no activity, because there would be no
        // UI thread to post the save to.
        if (activity == null) {
            return;
        }
        Bitmap downloaded = owner.app.loadBitmap(imageUrl);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Bitmap result = downloaded;
                    // With folder "f" and bookId "7" this is "f/BookCover/7/". If getActivity or
                    // getExternalFilesDir returns null below, the NullPointerException lands in
                    // the outer catch.
                    String path = folder + "/BookCover/" + bookId + "/";

                    File logDir = new File(owner.getActivity().getExternalFilesDir(path).getPath() + "/");
                    if (!logDir.exists()) {
                        logDir.mkdir();
                    }
                    // The target is kept on owner.cacheFile. The stream below is opened only
                    // when result is not null.
                    owner.cacheFile = new File(owner.getActivity().getExternalFilesDir(path).getPath() + "/", "BookCover.jpg");
                    BufferedOutputStream bos = null;
                    try {

                        if (result ==null){
                            // This uses this instance's own bookId, folder and imageUrl, unlike
                            // the two catch paths.
                            owner.app.downloadBookCover(bookId, folder,imageUrl);
                        }else {
                            FileOutputStream fos = new FileOutputStream(owner.cacheFile);
                            bos = new BufferedOutputStream(fos);
                            Matrix matrix = new Matrix();
                            matrix.setScale(0.8f, 0.8f);
                            Log.d("NovelChapterContent", "20180615 result.getByteCount(): " + result.getByteCount());
                            // Each pass scales both sides by 0.8, so the byte count drops to about
                            // 64%. Example: 20,000,000 bytes gives 2441, then about 12,800,000
                            // gives 1562, then about 8,192,000 gives 1000, which stops the loop.
                            while (result.getByteCount() / 8 / 1024 > 1024) {
                                Log.d("NovelChapterContent", "20180615 result.getByteCount(): " + result.getByteCount());
                                result = Bitmap.createBitmap(result, 0, 0, result.getWidth(), result.getHeight(), matrix, true);
                            }

                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            result.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                            Log.d("NovelChapterContent", "20180615 bytes.toByteArray().length: " + baos.toByteArray().length);
                            // The first pass repeats quality 100, then 90 and so on. The lowest
                            // quality tried is 20, because options reaches 10 after that pass and
                            // the loop ends.
                            int options = 100;
                            while (baos.toByteArray().length / 1024 > 1024 && options > 10) {  //循環判斷如果壓縮后圖片是否大于1024kb,大于繼續壓縮
                                baos.reset();//重置baos即清空baos
                                result.compress(Bitmap.CompressFormat.JPEG, options, baos);//這里壓縮options%，把壓縮后的數據存放到baos中
                                options = options - 10;//每次都減少10
                            }
                            // The compressed bytes are decoded back into a bitmap, and it is that
                            // bitmap that is written to cacheFile at quality 100.
                            ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
                            Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);

                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                            bitmap.recycle();
                            bos.flush();
                            bos.hashCode();
                        }

                    }catch (Exception e) {
                        e.printStackTrace();
                        try {
                            // This fallback reads the app's current book state, and a missing
                            // "imgcover" key is only logged.
                            ChapterContentFragment.downloadImage(owner, owner.app.currentBookId, folder, owner.app.bookInfo.get("imgcover").toString());
                        } catch (JSONException e2) {
                            e2.printStackTrace();
                        }
                    } finally {
                        // Closing the buffered stream also closes the FileOutputStream it wraps.
                        // bos stays null on the null-download path, so nothing is closed there.
                        if (bos != null) {
                            try {
                                bos.close();
                            } catch (IOException e3) {
                                e3.printStackTrace();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Hiding the loading view happens only here, not after the inner fallback.
                    owner.app.loadingView.setVisibility(View.GONE);
                    try {
                        ChapterContentFragment.downloadImage(owner, owner.app.currentBookId, folder, owner.app.bookInfo.get("imgcover").toString());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });
    }

}
