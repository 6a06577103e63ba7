/*
 * Picasso target used when TopicCoverSaver cannot reach its folder. Once the fragment is attached
 * and storage is present, it writes the delivered bitmap as BookCover.jpg at JPEG quality 100
 * without resizing, or asks the app to download again if the bitmap is null. It then reads the
 * file back like the saver does.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import app.navigation.KeyboardAndTextHelpers;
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

public final class TopicCoverTarget implements Target {

    public final TopicCoverSaver saver;

    public TopicCoverTarget(TopicCoverSaver saver) {
        this.saver = saver;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        // Folder name for getExternalFilesDir, built from baseDir, "/BookCover/" and bookId.
        String Path = KeyboardAndTextHelpers.appendToString(new StringBuilder().append(saver.task.baseDir).append("/BookCover/"), saver.task.bookId, "/");
        // A fragment no longer attached, or storage still unavailable, as when TopicCoverSaver
        // failed: there is nowhere to write.
        if (saver.task.fragment.getActivity() == null || saver.task.fragment.getActivity().getExternalFilesDir(Path) == null) {
            return;
        }
        // mkdir makes only the last folder; if it fails, opening the stream below throws into the
        // catch.
        File dir = new File(saver.task.fragment.getActivity().getExternalFilesDir(Path).getPath() + "/");
        if (!dir.exists()) {
            dir.mkdir();
        }
        File file = new File(saver.task.fragment.getActivity().getExternalFilesDir(Path).getPath() + "/", "BookCover.jpg");
        // Opening the stream truncates any existing BookCover.jpg before the bitmap is checked.
        try (FileOutputStream fos = new FileOutputStream(file);
             BufferedOutputStream bos = new BufferedOutputStream(fos)) {
            if (bitmap == null) {
                saver.task.fragment.app.downloadBookCover(saver.task.bookId, saver.task.baseDir, saver.task.imageUrl);
            } else {
                // Unlike TopicCoverSaver, there is no downscaling or quality loop here.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);

                bos.flush();
                bos.hashCode();
            }
        } catch (Exception e) {
            // Write failures hide the app's loading view and are otherwise only logged.
            saver.task.fragment.app.loadingView.setVisibility(View.GONE);
            e.printStackTrace();
        }
        // This runs even after a failed write; a missing file throws FileNotFoundException, which
        // this catch logs.
        try (FileInputStream fis = new FileInputStream(file)) {
            BitmapFactory.decodeStream(fis);
            Log.d("HomeSeeMore_TopicNovel", "end");
        } catch (IOException e) {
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
