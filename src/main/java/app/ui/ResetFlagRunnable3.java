package app.ui;

/**
 * When run, it sets loaded back to true on the listener's holder.
 */
public final class ResetFlagRunnable3 implements Runnable {
    public final LoadMoreScrollListener2 listener;

    public ResetFlagRunnable3(LoadMoreScrollListener2 listener){
        this.listener = listener;
    }

    @Override
    public void run() {

        listener.holder.loaded = true;
    }
}
