package app.ui;

/**
 * When run, it sets loaded back to true on the listener's holder.
 */
public final class ResetFlagRunnable3 implements Runnable {
    public final LoadMoreScrollListener2 fragment;

    public ResetFlagRunnable3(LoadMoreScrollListener2 fragment){
        this.fragment = fragment;
    }

    @Override
    public void run() {

        fragment.holder.loaded = true;
    }
}
