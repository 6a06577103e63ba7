package app.ui;

/**
 * When run, this lifts the app.clickEnabled block and changes nothing else.
 */
public final class EnableFlagRunnable implements Runnable {
    public final SecondBookCaseFragment fragment;

    public EnableFlagRunnable(SecondBookCaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.app.clickEnabled = true;
    }
}
