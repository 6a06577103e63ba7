package app.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Log;
import android.view.View;

import com.galmebex.ccstore.R;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class CoverSaveTask implements Runnable {
    public final ChapterContentFragment fragment;
    public final String folder;
    public final String bookId;
    public final String coverUrl;

    public CoverSaveTask(ChapterContentFragment fragment, String folder, String bookId, String coverUrl) {
        this.fragment = fragment;
        this.folder = folder;
        this.bookId = bookId;
        this.coverUrl = coverUrl;
    }

    @Override
    public final void run() {
        // Returns quietly when the fragment is detached. The UI-thread runnable below calls
        // getActivity again without this check.
        Activity activity = this.fragment.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable(){
            @Override
            public final void run() {
                CoverSaveTask task = CoverSaveTask.this;
                try {
                    // Starts from the bundled default cover drawable, not from coverUrl.
                    Bitmap result = BitmapFactory.decodeResource(task.fragment.getActivity().getResources(), R.drawable.defaultcover);
                    String path = task.folder + "/BookCover/" + task.bookId + "/";
                    File dir = new File(task.fragment.getActivity().getExternalFilesDir(path).getPath() + "/");
                    if (!dir.exists()) {
                        dir.mkdir();
                    }
                    // 書籍封面圖片
                    task.fragment.cacheFile = new File(task.fragment.getActivity().getExternalFilesDir(path).getPath() + "/", "BookCover.jpg");
                    BufferedOutputStream bos = null;
                    try {
                        // When decoding yields no bitmap, the cover is downloaded from coverUrl
                        // instead, and the opened file is left as written.
                        FileOutputStream out = new FileOutputStream(task.fragment.cacheFile);
                        bos = new BufferedOutputStream(out);
                        if (result == null) {
                            task.fragment.app.downloadBookCover(task.bookId, task.folder, task.coverUrl);
                        } else {
                            // 圖片縮小,最高品質: 100, 縮小到原圖80%大
                            Matrix matrix = new Matrix();
                            matrix.setScale(0.8f, 0.8f);
                            Log.d("NovelChapterContent", "20180615 result.getByteCount(): " + result.getByteCount());
                            // The divisor is byteCount/8/1024, and each pass scales both sides to
                            // 80%, cutting the bytes to about 64%. Example: 16777216 bytes gives
                            // 2048, then about 1310, then about 838, so two passes run.
                            while ((result.getByteCount() / 8 / 1024) > 1024) {
                                Log.d("NovelChapterContent", "20180615 result.getByteCount(): " + result.getByteCount());
                                result = Bitmap.createBitmap(result, 0, 0, result.getWidth(), result.getHeight(), matrix, true);
                            }
                            ByteArrayOutputStream os = new ByteArrayOutputStream();
                            int options = 100;
                            result.compress(Bitmap.CompressFormat.JPEG, 100, os);
                            // The first pass repeats quality 100, then 90 and so on. The lowest
                            // quality tried is 20. The last attempt is kept even if it is still
                            // over 1024 KB.
                            while (os.toByteArray().length / 1024 > 1024 && options > 10) {//循环判断如果压缩后图片是否大于1024kb,大于继续压缩
                                os.reset();
                                result.compress(Bitmap.CompressFormat.JPEG, options, os);
                                options -= 10;
                            }
                            // 圖片壓縮
                            os.writeTo(bos);
                            bos.flush();
                            bos.hashCode();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        task.fragment.app.loadingView.setVisibility(View.GONE);
                    } finally {
                        if (bos != null) {
                            try {
                                bos.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Reached even when the write step failed, because that step's errors are
                    // caught above.
                    task.fragment.loadChapterContent();
                } catch (Exception e) {
                    e.printStackTrace();
                    task.fragment.app.loadingView.setVisibility(View.GONE);
                }
            }
        });
    }
}
