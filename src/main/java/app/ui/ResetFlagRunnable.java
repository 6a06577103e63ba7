package app.ui;

public final class ResetFlagRunnable implements Runnable {
    public final ScrollStateListener owner;

    public ResetFlagRunnable(ScrollStateListener source) { owner = source; }

    /**
     * Ends the 400 ms scroll debounce of the listener's chapter page.
     */
    @Override public void run() { owner.getLoader().getOwner().isPendingLoad = false; }
}
