/*
 * Picasso target that CoverSaver sets up when it cannot reach its folder. When Picasso delivers
 * the cover, it writes BookCover.jpg under baseDir/BookCover/bookId in the activity's external
 * files dir at JPEG quality 100, with no resizing. A null bitmap instead asks the app to download
 * the cover again.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import app.navigation.KeyboardAndTextHelpers;
import android.view.View;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public final class CoverBitmapTarget implements Target {

    public final CoverSaver saver;

    public CoverBitmapTarget(CoverSaver saver) {
        this.saver = saver;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        // Folder name for getExternalFilesDir, built from baseDir, "/BookCover/" and bookId.
        String Path = KeyboardAndTextHelpers.appendToString(new StringBuilder().append(saver.task.baseDir).append("/BookCover/"), saver.task.bookId, "/");
        // Storage still unavailable, as when CoverSaver failed: there is nowhere to write.
        if (saver.task.owner.activity.getExternalFilesDir(Path) == null) {
            return;
        }
        // mkdir makes only the last folder and its result is ignored; if it fails, opening the
        // stream below throws into the catch.
        File dir = new File(saver.task.owner.activity.getExternalFilesDir(Path).getPath() + "/");
        if (!dir.exists()) {
            dir.mkdir();
        }
        File file = new File(saver.task.owner.activity.getExternalFilesDir(Path).getPath() + "/", "BookCover.jpg");
        // Opening the stream truncates any existing BookCover.jpg before the bitmap is checked.
        try (FileOutputStream fos = new FileOutputStream(file);
             BufferedOutputStream bos = new BufferedOutputStream(fos)) {
            if (bitmap == null) {
                saver.task.owner.app.downloadBookCover(saver.task.bookId, saver.task.baseDir, saver.task.imageUrl);
            } else {

                // Unlike CoverSaver, there is no downscaling or quality loop here.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);

                bos.flush();
                bos.hashCode();
            }
        } catch (Exception e) {
            // Write failures hide the app's loading view and are otherwise only logged.
            saver.task.owner.app.loadingView.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    /**
     * Load failures and placeholders are ignored, so nothing is saved or retried.
     */
    @Override
    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }
}
