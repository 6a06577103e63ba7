/*
 * Implements LeaderboardAdapter.ScrollListener without adding methods and only keeps a
 * LeaderboardFilterFragment reference.
 */
package app.ui;

public final class OnItemEventHolder implements LeaderboardAdapter.ScrollListener {
    public final LeaderboardFilterFragment holder;

    public OnItemEventHolder(LeaderboardFilterFragment holder) {
        this.holder = holder;
    }
}
