package app.ui;

/**
 * When run, this lifts the app.actionEnabled block and changes nothing else.
 */
public final class EnableFlagRunnable implements Runnable {
    public final BookDetailFragment fragment;

    public EnableFlagRunnable(BookDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.app.actionEnabled = true;
    }
}
