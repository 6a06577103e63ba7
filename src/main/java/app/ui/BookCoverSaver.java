/*
 * Saves a book's cover as BookCover.jpg under the app's external files directory, in a folder
 * built from basePath, "BookCover" and bookId. It loads the bitmap through app.loadBitmap, scales
 * it by 0.8 per step until its size measure is at most 512, then re-encodes as JPEG with lower
 * quality in steps of 10 until the bytes fit 512 KB or quality is no longer above 10. If the load
 * or the directory lookup throws, Picasso loads the URL instead and its bitmap is written at full
 * quality. On either path a null bitmap makes app download the cover again.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public final class BookCoverSaver implements Runnable {
    public final SalesStatisticsFragment fragment;
    public final String imageUrl;
    public final String basePath;
    public final String bookId;

    public BookCoverSaver(SalesStatisticsFragment fragment, String imageUrl, String basePath, String bookId) {
        this.fragment = fragment;
        this.imageUrl = imageUrl;
        this.basePath = basePath;
        this.bookId = bookId;
    }

    @Override
    public void run() {
        Bitmap bos;
        try {
            // A thrown exception goes to the outer catch and the Picasso fallback, while a null
            // return stays on this path.
            bos = fragment.app.loadBitmap(imageUrl);

            String bookCoverPath = basePath + "/BookCover/" + bookId + "/";

            // getExternalFilesDir creates the folder when it can; if it returns null, getPath
            // throws and the Picasso fallback runs.
            File file = new File(fragment.getActivity().getExternalFilesDir(bookCoverPath).getPath() + "/");
            if (!file.exists()) {
                file.mkdir();
            }
            // Opening this file below truncates it, so any earlier cover for the book is replaced.
            file = new File(fragment.getActivity().getExternalFilesDir(bookCoverPath).getPath() + "/", "BookCover.jpg");

            try (FileOutputStream outStream = new FileOutputStream(file);
                 BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(outStream)) {
                if (bos == null) {
                    // 解析失敗，重新下載
                    fragment.app.downloadBookCover(bookId, basePath, imageUrl);
                } else {
                    Matrix matrix = new Matrix();
                    matrix.setScale(0.8f, 0.8f);

                    int imageSize = bos.getByteCount() / 8 / 1024;
                    // Each pass scales width and height by 0.8; a 2000×2000 ARGB_8888 bitmap
                    // measures 1953, then 1250, then 800, and stops at 512 after three passes.
                    while (imageSize > 512) {
                        bos = Bitmap.createBitmap(bos, 0, 0, bos.getWidth(), bos.getHeight(), matrix, true);
                        imageSize = bos.getByteCount() / 8 / 1024;
                    }

                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    int options = 100;
                    bos.compress(Bitmap.CompressFormat.JPEG, options, baos);//壓縮
                    while (baos.toByteArray().length / 1024 > 512 && options > 10) {
                        // reset drops the previous attempt so only the latest encoding is measured
                        // and written.
                        baos.reset();

                        bos.compress(Bitmap.CompressFormat.JPEG, options, baos);

                        options -= 10;
                    }

                    // The reduced JPEG is written as it is, at the size checked on baos.
                    bufferedOutputStream.write(baos.toByteArray());
                    bufferedOutputStream.flush();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();

            try {
                // Picasso delivers the result later on the main thread, so run returns before the
                // fallback file is written.
                Picasso.get()
                        .load(imageUrl)
                        .into(new Target() {
                            @Override
                            public void onBitmapLoaded(Bitmap b, Picasso.LoadedFrom from) {
                                String bookCoverPath = basePath + "/BookCover/" + bookId + "/";

                                File file = new File(fragment.getActivity().getExternalFilesDir(bookCoverPath).getPath() + "/");
                                if (!file.exists()) {
                                    file.mkdir();
                                }
                                file = new File(fragment.getActivity().getExternalFilesDir(bookCoverPath).getPath() + "/", "BookCover.jpg");

                                try (FileOutputStream outStream = new FileOutputStream(file);
                                     BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(outStream)) {
                                    if (b == null) {
                                        // 解析失敗，重新下載
                                        fragment.app.downloadBookCover(bookId, basePath, imageUrl);
                                    } else {
                                        // The fallback skips the size reduction and writes at
                                        // quality 100.
                                        b.compress(Bitmap.CompressFormat.JPEG, 100, bufferedOutputStream);
                                        bufferedOutputStream.flush();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            // A failed fallback load writes nothing and reports nothing.
                            @Override
                            public void onBitmapFailed(Exception e, Drawable errorDrawable) {

                            }

                            @Override
                            public void onPrepareLoad(Drawable placeHolderDrawable) {

                            }
                        });
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
