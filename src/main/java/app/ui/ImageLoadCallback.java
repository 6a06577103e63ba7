/*
 * Picasso callback that checks the fragment's imageView 100 ms after an image loads. It shows
 * imageLayout when the drawable has no bitmap and hides it otherwise. onError does nothing.
 */
package app.ui;

import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.squareup.picasso.Callback;

public final class ImageLoadCallback implements Callback {
    public final StickyNoteEditFragment fragment;

    public ImageLoadCallback(StickyNoteEditFragment stickyNoteEditFragment) {
        this.fragment = stickyNoteEditFragment;
    }

    @Override
    public final void onSuccess() {
        new Handler().postDelayed(() -> {
            // The cast requires the drawable to be a non-null BitmapDrawable by the time this
            // delayed check runs.
            if (((BitmapDrawable) fragment.imageView.getDrawable()).getBitmap() == null) {
                Log.d("EdCreToolStNotesEd", "20180622 bitmap null");
                fragment.imageLayout.setVisibility(View.VISIBLE);
            } else {
                Log.d("EdCreToolStNotesEd", "20180622 bitmap not null 如果沒圖片，根本不會進來這");
                fragment.imageLayout.setVisibility(View.GONE);
            }
        }, 100);
    }

    @Override
    public final void onError(Exception e) {

    }
}
