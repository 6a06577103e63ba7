package app.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public final class CoverSaver implements Runnable {
    public final BookDetailFragment fragment;
    public final String coverUrl;
    public final String basePath;
    public final String bookId;

    public final class CoverSaveRunnable implements Runnable {
        public final CoverSaver coverSaver;

        public final class CoverTarget implements Target {
            public final CoverSaveRunnable saveRunnable;

            public CoverTarget(CoverSaveRunnable coverSaveRunnable) {
                this.saveRunnable = coverSaveRunnable;
            }

            public final void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
                String str = this.saveRunnable.coverSaver.basePath + "/BookCover/" + this.saveRunnable.coverSaver.bookId + "/";
                // The cover goes to <external files dir>/basePath/BookCover/bookId/BookCover.jpg.
                // For example, basePath "covers" and bookId "42" give
                // .../covers/BookCover/42/BookCover.jpg.
                File file = new File(this.saveRunnable.coverSaver.fragment.getActivity().getExternalFilesDir(str).getPath() + "/");
                if (!file.exists()) {
                    file.mkdir();
                }
                File file2 = new File(this.saveRunnable.coverSaver.fragment.getActivity().getExternalFilesDir(str).getPath() + "/", "BookCover.jpg");
                try {
                    // Opening the stream creates or truncates the file, so a null bitmap leaves an
                    // empty BookCover.jpg behind.
                    FileOutputStream fileOutputStream = new FileOutputStream(file2);
                    BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
                    if (bitmap == null) {
                        this.saveRunnable.coverSaver.fragment.app.handleMissingCover(this.saveRunnable.coverSaver.bookId, this.saveRunnable.coverSaver.basePath, this.saveRunnable.coverSaver.coverUrl);
                    } else {
                        // This path writes the Picasso bitmap at full size and quality 100,
                        // without the downscaling done in run().
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bufferedOutputStream);
                        bufferedOutputStream.flush();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            /**
             * When the load fails, nothing is written and handleMissingCover is not called.
             */
            public final void onBitmapFailed(Exception exception, Drawable drawable) {
            }

            public final void onPrepareLoad(Drawable drawable) {
            }
        }

        public CoverSaveRunnable(CoverSaver coverSaver) {
            this.coverSaver = coverSaver;
        }

        public final void run() {
            try {
                Bitmap bitmap = this.coverSaver.fragment.app.fetchCover(this.coverSaver.coverUrl);
                String str = this.coverSaver.basePath + "/BookCover/" + this.coverSaver.bookId + "/";
                File file = new File(this.coverSaver.fragment.getActivity().getExternalFilesDir(str).getPath() + "/");
                if (!file.exists()) {
                    file.mkdir();
                }
                File file2 = new File(this.coverSaver.fragment.getActivity().getExternalFilesDir(str).getPath() + "/", "BookCover.jpg");
                try {
                    // Opening the stream creates or truncates the file, so a null bitmap still
                    // leaves an empty BookCover.jpg.
                    FileOutputStream fileOutputStream = new FileOutputStream(file2);
                    BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
                    if (bitmap == null) {
                        this.coverSaver.fragment.app.handleMissingCover(this.coverSaver.bookId, this.coverSaver.basePath, this.coverSaver.coverUrl);
                    } else {
                        // scale the bitmap down, then lower the JPEG quality, until the cover is about 512 KB
                        Matrix matrix = new Matrix();
                        matrix.setScale(0.8f, 0.8f);
                        // As an example, a 1200x1000 ARGB_8888 bitmap is 4,800,000 bytes, and
                        // 4800000/8/1024 = 585 > 512. It is scaled once to 960x800, which is
                        // 3,072,000 bytes and gives 375, so the loop stops.
                        while (bitmap.getByteCount() / 8 / 1024 > 512) {
                            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                        }
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
                        int i = 100;
                        // Qualities tried inside the loop run 100, 90, ... 20. The loop stops once
                        // i reaches 10, so 10 is never used and the result can still exceed 512
                        // KB.
                        while (byteArrayOutputStream.toByteArray().length / 1024 > 512 && i > 10) {
                            byteArrayOutputStream.reset();
                            bitmap.compress(Bitmap.CompressFormat.JPEG, i, byteArrayOutputStream);
                            i -= 10;
                        }
                        // The file receives these bytes decoded and re-encoded at quality 100, not
                        // the measured byte array itself.
                        BitmapFactory.decodeStream(new ByteArrayInputStream(byteArrayOutputStream.toByteArray()), null, null).compress(Bitmap.CompressFormat.JPEG, 100, bufferedOutputStream);
                        bufferedOutputStream.flush();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
                // Any failure before the inner try, such as fetchCover throwing, falls back to
                // loading the URL through Picasso into CoverTarget.
                Picasso.get().load(this.coverSaver.coverUrl).into(new CoverTarget(this));
            }
        }
    }

    public CoverSaver(BookDetailFragment bookDetailFragment, String str, String str2, String str3) {
        this.fragment = bookDetailFragment;
        this.coverUrl = str;
        this.basePath = str2;
        this.bookId = str3;
    }

    public final void run() {
        // Everything in CoverSaveRunnable runs on the activity's UI thread, including fetchCover
        // and the file writes.
        this.fragment.getActivity().runOnUiThread(new CoverSaveRunnable(this));
    }
}
