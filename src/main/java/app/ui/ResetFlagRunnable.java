package app.ui;

public final class ResetFlagRunnable implements Runnable {
    public final ScrollStateListener owner;

    public ResetFlagRunnable(ScrollStateListener source) { owner = source; }

    /**
     * active holds a string, so it gets the text "false", not a boolean.
     */
    @Override public void run() { owner.outer.active = "false"; }
}
