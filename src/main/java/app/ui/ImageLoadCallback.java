package app.ui;

import android.os.Handler;

import com.squareup.picasso.Callback;

/**
 * Picasso callback. On success it posts a follow-up 100 ms later. Load errors are ignored.
 */
public final class ImageLoadCallback implements Callback {
    public final StickyNoteEditFragment fragment;

    public ImageLoadCallback(StickyNoteEditFragment stickyNoteEditFragment) {
        this.fragment = stickyNoteEditFragment;
    }

    @Override
    public final void onSuccess() {
        new Handler().postDelayed(new androidx.activity.g_2(this, 12), 100);
    }

    @Override
    public final void onError(Exception e) {

    }
}
