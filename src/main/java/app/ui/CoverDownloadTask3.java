/*
 * Downloads a book cover and stores it as BookCover.jpg under the external files directory for
 * rootPath/BookCover/section. host.app.loadBitmap runs on the calling thread. The result, or the
 * exception it threw, is handed to the UI thread. There the bitmap is shrunk in dimensions and in
 * JPEG quality until it fits about 512 KB, then written to the file. If the download threw, or any
 * step outside the inner try blocks fails, the URL is loaded again through Picasso into a Target
 * that writes the image unshrunk. PENDING_TARGETS holds each such Target until Picasso reports
 * success or failure.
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
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public final class CoverDownloadTask3 implements Runnable {
    public final LeaderboardAdapter2 host;
    public final String url;
    public final String section;
    public final String rootPath;
    /**
     * Picasso keeps only a weak reference to a Target. Without this set, the anonymous target
     * could be garbage-collected before its callback runs. Each target is removed again in
     * onBitmapLoaded and in onBitmapFailed.
     */
    private static final Set<Target> PENDING_TARGETS = new HashSet<>();

    public CoverDownloadTask3(LeaderboardAdapter2 host, String url, String rootPath, String section) {
        this.host = host;
        this.url = url;
        this.rootPath = rootPath;
        this.section = section;
    }

    @Override
    public void run() {
        // The download runs on this thread; the rest of the body runs on the UI thread. Any
        // exception outside the inner try blocks goes to the Picasso fallback below.
        Bitmap loaded = null;
        Exception loadError = null;
        try {
            loaded = host.app.loadBitmap(url);
        } catch (Exception e) {
            loadError = e;
        }
        // The anonymous Runnable can capture only effectively final locals, so the mutable results
        // are copied into final ones.
        final Bitmap downloaded = loaded;
        final Exception downloadError = loadError;
        host.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (downloadError != null) {
                        // Rethrowing sends a failed download to the outer catch, which starts the
                        // Picasso retry.
                        throw downloadError;
                    }
                    Bitmap result = downloaded;
                    String fullPathCover = rootPath + "/BookCover/" + section + "/";

                    // 建立資料夾
                    File folder = new File(host.activity.getExternalFilesDir(fullPathCover).getPath() + "/");
                    if (!folder.exists()) {
                        folder.mkdir();
                    }

                    File savePicFile = new File(host.activity.getExternalFilesDir(fullPathCover).getPath() + "/", "BookCover.jpg");

                    FileOutputStream fosCover = null;
                    BufferedOutputStream bosCover = null;

                    try {
                        // Opening the stream creates or truncates BookCover.jpg before the null
                        // check. With a null bitmap, the file stays empty and downloadBookCover is
                        // called instead.
                        fosCover = new FileOutputStream(savePicFile);
                        bosCover = new BufferedOutputStream(fosCover);

                        // 儲存圖片到檔案
                        if (result == null) {
                            host.app.downloadBookCover(section, rootPath, url);
                        } else {

                            Matrix matrix = new Matrix();
                            matrix.setScale(0.8f, 0.8f);
                            Bitmap nbmp2 = null;
                            Log.d("ViewFrag1LeaboardAdpt", "20180615 result.getByteCount(): " + result.getByteCount());

                            // byteCount/8/1024 > 512 holds from 4,202,496 bytes upward. Each pass
                            // scales both sides by 0.8, which leaves about 64% of the pixels. A
                            // 1200x1600 ARGB_8888 bitmap has 7,680,000 bytes, giving 937. It
                            // becomes 960x1280 (600) and then 768x1024 (384), and the loop stops.
                            while (result.getByteCount() / 8 / 1024 > 512) {
                                Log.d("ViewFrag1LeaboardAdpt", "20180615 result.getByteCount(): " + result.getByteCount());
                                nbmp2 = Bitmap.createBitmap(result, 0, 0, result.getWidth(), result.getHeight(), matrix, true);
                                result = nbmp2;
                            }

                            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                            result.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                            Log.d("ViewFrag1LeaboardAdpt", "20180615 bytes.toByteArray().length: " + bytes.toByteArray().length);

                            int quality = 100;

                            // quality is lowered only after each compress. The loop therefore
                            // tries 100, 90, and so on down to 20, and stops once quality reaches
                            // 10. If even quality 20 exceeds 512 KB, those bytes are written
                            // anyway. Output of 700, 600 and then 450 KB stops after the pass at
                            // 80.
                            while ((bytes.toByteArray().length / 1024) > 512 && quality > 10) {
                                bytes.reset(); //重置bytes即清空bytes
                                result.compress(Bitmap.CompressFormat.JPEG, quality, bytes);//这里压缩quality%,把压缩后的数据存放到bytes中
                                quality -= 10;
                            }

                            ByteArrayInputStream tmpBis = new ByteArrayInputStream(bytes.toByteArray());
                            Bitmap bPic = BitmapFactory.decodeStream(tmpBis, null, null);

                            // Written as the bytes measured above, so the file keeps their size.
                            bytes.writeTo(bosCover);

                            bosCover.flush();
                            bosCover.hashCode();
                        }
                    } catch (Exception e) {
                        // Any write or encoding failure hides the shared coverView instead of
                        // leaving it showing a broken cover.
                        host.app.coverView.setVisibility(View.GONE);
                        e.printStackTrace();
                    } finally {
                        // Closing the buffered stream also closes fosCover beneath it.
                        closeQuietly(bosCover);
                    }

                    try {
                        // Reopens the written file and decodes it. Only a missing file is caught
                        // here, and the decoded bitmap is not kept.
                        FileInputStream fis = new FileInputStream(savePicFile);
                        BitmapFactory.decodeStream(fis);
                        closeQuietly(fis);
                        Log.d("ViewFrag1LeaboardAdpt", "end");
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }

                } catch (Exception e) {
                    e.printStackTrace();

                    // Unlike the direct path, this target returns early when the external
                    // directory is null. It also writes the bitmap at quality 100, with no
                    // resizing or size limit.
                    Target coverTarget = new Target() {
                        @Override
                        public void onBitmapLoaded(final Bitmap x, Picasso.LoadedFrom from) {
                            PENDING_TARGETS.remove(this);

                            String fullPathCover = rootPath + "/BookCover/" + section + "/";
                            if (host.activity.getExternalFilesDir(fullPathCover) == null) {
                                return;
                            }

                            // 建立資料夾
                            File folder = new File(host.activity.getExternalFilesDir(fullPathCover).getPath() + "/");
                            if (!folder.exists()) {
                                folder.mkdir();
                            }

                            File savePicFile = new File(host.activity.getExternalFilesDir(fullPathCover).getPath() + "/", "BookCover.jpg");

                            FileOutputStream fosCover = null;
                            BufferedOutputStream bosCover = null;

                            try {
                                fosCover = new FileOutputStream(savePicFile);
                                bosCover = new BufferedOutputStream(fosCover);

                                // 儲存圖片到檔案
                                if (x == null) {
                                    host.app.downloadBookCover(section, rootPath, url);
                                } else {
                                    x.compress(Bitmap.CompressFormat.JPEG, 100, bosCover);

                                    bosCover.flush();
                                    bosCover.hashCode();
                                }
                            } catch (Exception e) {
                                host.app.coverView.setVisibility(View.GONE);
                                e.printStackTrace();
                            } finally {
                                closeQuietly(bosCover);
                            }

                            try {
                                FileInputStream fis = new FileInputStream(savePicFile);
                                BitmapFactory.decodeStream(fis);
                                closeQuietly(fis);
                                Log.d("ViewFrag1LeaboardAdpt", "end");
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                            PENDING_TARGETS.remove(this);
                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {

                        }
                    };
                    PENDING_TARGETS.add(coverTarget);
                    // Picasso delivers onBitmapLoaded or onBitmapFailed on the main thread, so the
                    // set is touched only from the UI thread.
                    Picasso.get().load(url).into(coverTarget);
                }
            }
        });
    }

    /**
     * Null is ignored. An IOException from close is printed and not rethrown, so cleanup never
     * hides an earlier error.
     */
    public static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
