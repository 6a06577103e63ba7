package app.ui;

/**
 * It only sets pager.autoLoad to TRUE and never clears it.
 */
final class FlagSetRunnable implements Runnable {
    private final LoadMoreScrollListener holder;

    FlagSetRunnable(LoadMoreScrollListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        this.holder.pager.autoLoad = Boolean.TRUE;
    }
}
