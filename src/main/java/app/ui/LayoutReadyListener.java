/*
 * Waits for the leaderboard's layout pass, then, if the fragment has a helper, posts a
 * ScrollRestoreRunnable for it 300 ms later and unregisters itself so it runs once.
 */
package app.ui;

import android.os.Handler;
import android.view.ViewTreeObserver;

public final class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final LeaderboardFragment host;

    public LayoutReadyListener(LeaderboardFragment host) {
        this.host = host;
    }

    @Override
    public final void onGlobalLayout() {
        LeaderboardFragment h = host;
        if (h.fragmentHelper != null) {
            (new Handler()).postDelayed(new ScrollRestoreRunnable(h.fragmentHelper), 300L);
        }

        h.recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
