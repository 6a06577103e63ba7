package app.leaderboard;

/**
 * Posted by the adapter so that rows are inserted after the bind that asked for them.
 */
public final class ExpandRunnable implements Runnable {
    public final ExpandListener listener;
    public final LeaderboardItem item;

    public ExpandRunnable(ExpandListener listener, LeaderboardItem item) {
        this.listener = listener;
        this.item = item;
    }

    @Override
    public final void run() {
        listener.onExpand(item);
    }
}
