/*
 * Picasso target used as the fallback path of CoverDecodeTask: when the cover URL loads, it
 * rebuilds the same per-book cover path and writes the bitmap there as a full-quality JPEG,
 * without the size reduction the decode task applies. A null bitmap instead asks the app to
 * download the cover again. Failed and prepare-load events do nothing.
 */
package app.ui;

import app.navigation.KeyboardAndTextHelpers;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class CoverTarget implements Target {
    public final CoverDecodeTask decodeTask;

    public CoverTarget(CoverDecodeTask decodeTask) {
        this.decodeTask = decodeTask;
    }

    @Override
    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
    }

    @Override
    public void onBitmapLoaded(Bitmap result, Picasso.LoadedFrom from) {
        StringBuilder sb = new StringBuilder();
        CoverDecodeTask task = this.decodeTask;
        String folder = KeyboardAndTextHelpers.appendToString(sb.append(task.downloadTask.folder).append("/BookCover/"), task.downloadTask.bookId, "/");
        // Storage still unavailable, as when CoverDecodeTask failed: there is nowhere to write.
        if (task.downloadTask.holder.activity.getExternalFilesDir(folder) == null) {
            return;
        }
        // The directory is created only if it is missing; getExternalFilesDir normally has created
        // it already.
        File myCoverFile = new File(task.downloadTask.holder.activity.getExternalFilesDir(folder).getPath() + "/");
        if (!myCoverFile.exists()) {
            myCoverFile.mkdir();
        }

        myCoverFile = new File(task.downloadTask.holder.activity.getExternalFilesDir(folder).getPath() + "/", "BookCover.jpg");

        // Opening the output stream creates or truncates BookCover.jpg before the null check, so a
        // null bitmap leaves an empty file while the download is requested again.
        try (FileOutputStream fos = new FileOutputStream(myCoverFile);
             BufferedOutputStream bos = new BufferedOutputStream(fos)) {
            if (result == null) {
                CoverDownloadTask2 downloadTask = task.downloadTask;
                downloadTask.holder.app.downloadBookCover(downloadTask.bookId, downloadTask.folder, downloadTask.url);
            } else {
                // Compresses straight into the buffered file stream at quality 100, with no size
                // limit.
                result.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                bos.flush();
                bos.hashCode();
            }
        } catch (Exception e) {
            // A write failure hides the loading view and logs; this target makes no further
            // attempt.
            task.downloadTask.holder.app.loadingView.setVisibility(View.GONE);
            e.printStackTrace();
        }

        try (FileInputStream fis = new FileInputStream(myCoverFile)) {
            BitmapFactory.decodeStream(fis);
            Log.d("SearchAdapter", "end");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }
}
