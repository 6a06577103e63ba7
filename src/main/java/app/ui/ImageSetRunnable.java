/*
 * Copies app.coverBitmap into the publish fragment's cover image view. The update is posted to the
 * UI thread, so this runnable can run on a background thread.
 */
package app.ui;

import android.app.Activity;

import com.galmebex.ccstore.app.ui.PublishFragment;

public final class ImageSetRunnable implements Runnable {

    private final PublishFragment.CoverUploadTask holder;

    public ImageSetRunnable(PublishFragment.CoverUploadTask holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        final Activity activity = holder.fragment.getActivity();
        // A detached fragment has no activity, so the update is skipped.
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                holder.fragment.coverImage.setImageBitmap(holder.fragment.app.coverBitmap);
            }
        });
    }
}
