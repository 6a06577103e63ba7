package app.ui;

import com.galmebex.ccstore.app.ui.PublishFragment;

public final class ImageSetRunnable implements Runnable {

    private final PublishFragment.CoverUploadTask holder;

    public ImageSetRunnable(PublishFragment.CoverUploadTask holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        // The view is touched only inside runOnUiThread, so this can start from a background
        // thread.
        holder.fragment.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                holder.fragment.coverImage.setImageBitmap(holder.fragment.app.coverBitmap);
            }
        });
    }
}
