/*
 * Binds the header row on the UI thread: the cover image through Glide, then the book title,
 * author and a cover click listener. Online, the cover comes from coverUrls. Offline, it comes
 * from a BookCover.jpg saved under the app's external files folder. Both cases fall back to the
 * default cover on error.
 */
package app.ui;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.BookCaseCloudSync.NovelChapterViewHolder;

import com.bumptech.glide.Glide;
import com.galmebex.ccstore.R;

import java.io.File;

public final class CoverBindRunnable implements Runnable {
    public final CoverBindTask bindTask;

    public CoverBindRunnable(CoverBindTask bindTask) {
        this.bindTask = bindTask;
    }

    @Override
    public final void run() {
        RecyclerView.ViewHolder holder = bindTask.holder;
        BookCaseCloudSync cloudSync = bindTask.cloudSync;

        try {
            // Signed-in users (non-empty cookie) read covers from their account folder; everyone
            // else reads from GUEST.
            String folderName = "GUEST";
            if (cloudSync.app.cookie != null && !cloudSync.app.cookie.equals("")) {
                folderName = cloudSync.app.account;
            }

            // Get image path while connecting to network or not.
            if (cloudSync.app.isNetworkAvailable(cloudSync.activity)) {
                // Use online pictures.
                Glide.with(cloudSync.activity)
                        .load(cloudSync.coverUrls[this.bindTask.position])
                        .error(R.drawable.defaultcover).into(((NovelChapterViewHolder) holder).coverImage);
            } else {
                // Use local pictures.
                String picturePath = folderName + "/BookCover/" + cloudSync.bookId + "/";
                // Example: a guest viewing bookId 42 loads <external
                // files>/GUEST/BookCover/42/BookCover.jpg.
                File picture = new File(
                        cloudSync.activity.getExternalFilesDir(picturePath).getPath() + "/", "BookCover.jpg");
                Glide.with(cloudSync.activity).load(picture).error(R.drawable.defaultcover)
                        .into(((NovelChapterViewHolder) holder).coverImage);
            }

            ((NovelChapterViewHolder) holder).titleText.setText(cloudSync.titles[0]);
            ((NovelChapterViewHolder) holder).authorText.setText(cloudSync.authors[0]);
            ((NovelChapterViewHolder) holder).coverImage.setOnClickListener(
                    new ShelfCoverClickListener(CoverBindRunnable.this));
        } catch (Exception exception) {
            // Failures are printed, and any text or listener steps after the failing one are
            // skipped.
            exception.printStackTrace();
        }
    }
}
