package app.ui;

/**
 * Sets the indicator width of mypagerview_tabs through appInstance, read from the owner when run rather than when
 * constructed.
 */
public final class ReloadRunnable implements Runnable {

    public final SearchFragment owner;

    public ReloadRunnable(final SearchFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void run() {
        final SearchFragment owner = this.owner;
        owner.appInstance.setTabIndicatorWidth(owner.mypagerview_tabs);
    }
}
