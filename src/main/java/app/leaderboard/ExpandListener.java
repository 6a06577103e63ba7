package app.leaderboard;

/**
 * Inserts a main category's sub-category rows under it.
 */
public interface ExpandListener {
    void onExpand(LeaderboardItem item);
}
