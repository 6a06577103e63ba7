package app.ui;

public final class ResetFlagRunnable implements Runnable {
    public final ResetOwner owner;

    public ResetFlagRunnable(ResetOwner source) { owner = source; }

    /**
     * active holds a string, so it gets the text "false", not a boolean.
     */
    @Override public void run() { owner.outer.active = "false"; }
}
