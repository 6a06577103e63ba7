/*
 * Saves one chapter content image as a JPEG at
 * account/NovelContentImage/chapterId/imageDir/fileName.jpg under the app's external files
 * directory. It loads the bitmap through the app, scales it down and recompresses it in memory,
 * then writes it to the file. If the app returns no bitmap, the app is asked to download the image
 * instead. If loading or resolving the directory throws, a Picasso load into a
 * ContentImageSaveTarget with the same arguments takes over.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Log;
import android.view.View;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class SaveContentImageTask2 implements Runnable {
        public final ChapterContentFragment fragment;
        public final String imageUrl;
        public final String account;
        public final String chapterId;
        public final String imageDir;
        public final String fileName;

        public SaveContentImageTask2(ChapterContentFragment fragment, String imageUrl, String account, String chapterId, String imageDir, String fileName) {
            this.fragment = fragment;
            this.imageUrl = imageUrl;
            this.account = account;
            this.chapterId = chapterId;
            this.imageDir = imageDir;
            this.fileName = fileName;
        }

        @Override
        public final void run() {
            ChapterContentFragment inst = fragment;
            try {
                Bitmap bmp = inst.app.loadBitmap(imageUrl);
                String path = account + "/NovelContentImage/" + chapterId + "/" + imageDir + "/";
                Log.d("NovelChapterContent", "20180417 filePath : " + path);
                // getExternalFilesDir resolves the relative path, and mkdir runs only when that
                // directory is missing.
                File dir = new File(fragment.getActivity().getExternalFilesDir(path).getPath() + "/");
                if (!dir.exists()) {
                    dir.mkdir();
                }
                File file = new File(fragment.getActivity().getExternalFilesDir(path).getPath() + "/", fileName + ".jpg");
                BufferedOutputStream out = null;
                // Try-with-resources closes the file stream; the buffered wrapper around it is
                // only flushed. Opening the stream also creates or empties the file.
                try (FileOutputStream fos = new FileOutputStream(file)) {
                    //壓縮內容圖片
                    out = new BufferedOutputStream(fos);
                    if (bmp != null) {
                        Matrix matrix2 = new Matrix();
                        matrix2.setScale(0.8f, 0.8f);
                        Bitmap bitmap;
                        Log.d("NovelChapterContent", "20180615 result.getByteCount(): " + bmp.getByteCount());
                        bitmap = bmp;
                        // Each pass scales both sides by 0.8, leaving about 64 percent of the
                        // bytes. Example: 2000x1500 at 4 bytes per pixel is 12,000,000 bytes;
                        // divided by 8 and 1024 that is 1464, above 1024. One pass gives 1600x1200
                        // at 7,680,000 bytes, or 937, so the loop stops.
                        while (bitmap.getByteCount() / 8 / 1024 > 1024) {
                            Log.d("NovelChapterContent", "20180615 result.getByteCount(): " + bitmap.getByteCount());
                            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix2, true);
                        }

                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                        Log.d("NovelChapterContent", "20180615 bytes.toByteArray().length: " + baos.toByteArray().length);
                        int options = 100;
                        // Recompresses while the JPEG is over 1024 KB, first at 100 again and then
                        // at 90, 80 and so on. The last quality tried is 20; options then drops to
                        // 10 and the loop ends whatever the size.
                        while (baos.toByteArray().length / 1024 > 1024 && options > 10) {
                            baos.reset();//重置baos即清空baos
                            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
                            options -= 10;
                        }

                        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
                        // The in-memory JPEG is decoded back to a bitmap, and that bitmap is
                        // written to the file at quality 100.
                        Bitmap bmp2 = BitmapFactory.decodeStream(isBm, null, null);

                        bmp2.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        bmp2.recycle();

                        baos.close();
                        isBm.close();
                        out.flush();
                        out.hashCode();
                    } else {
                        // Without a bitmap nothing is written, so the file opened above stays
                        // empty, and the download is handed to the app.
                        inst.app.downloadContentImage(chapterId, account, imageUrl);
                    }
                } catch (IOException e) {
                    // A file write error also hides the app's loading view; other errors in the
                    // write block only print the trace.
                    inst.app.loadingView.setVisibility(View.GONE);
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                // Reached when loadBitmap, getActivity or getExternalFilesDir throws, not for
                // errors in the write block, which has its own catches.
                e.printStackTrace();
                String url = imageUrl;
                Log.d("NovelChapterContent", "20180417 進入 saveContentMedia_ifError : " + url);
                Target target = new ContentImageSaveTarget(fragment, account, chapterId, imageDir, fileName, url);
                Picasso.get()
                        .load(url)
                        .into(target);
                Log.d("NovelChapterContent", "20180417 saveContentMedia_ifError 10 : " + url);
            }
        }
    }
