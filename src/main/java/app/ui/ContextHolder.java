/*
 * Only keeps a reference to a LeaderboardFragment; it has no behaviour.
 */
package app.ui;

public final class ContextHolder {
    public final LeaderboardFragment owner;

    public ContextHolder(LeaderboardFragment adapter) {
        this.owner = adapter;
    }
}
