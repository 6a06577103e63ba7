package app.ui;

public final class ImageSetRunnable implements Runnable {

    private final EditBookInfoFragment.ImageLoadTask holder;

    public ImageSetRunnable(EditBookInfoFragment.ImageLoadTask holder) {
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
