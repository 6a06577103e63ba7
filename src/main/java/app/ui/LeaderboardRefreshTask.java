/*
 * Runnable for LeaderboardFragment's scroll listener. It sets the shared leaderboard adapter's
 * loadState to 998, notifies it of a data change, calls refreshData(true), and then sets the
 * fragment's canLoadMore to true.
 */
package app.ui;

import android.util.Log;

public final class LeaderboardRefreshTask implements Runnable {

    public final LeaderboardFragment.ScrollListener owner;

    public LeaderboardRefreshTask(LeaderboardFragment.ScrollListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        Log.d( "ViewFraLeaderboard" , "20180507 7 " );
        LeaderboardFragment.ScrollListener owner = this.owner;
        ((LeaderboardAdapter2) owner.fragment.app.leaderboardAdapter).loadState = 998;
        owner.fragment.app.leaderboardAdapter.notifyDataSetChanged();
        ((LeaderboardAdapter2) owner.fragment.app.leaderboardAdapter).refreshData( true );
        // Set only after refreshData has returned.
        owner.fragment.canLoadMore = true;
    }
}
