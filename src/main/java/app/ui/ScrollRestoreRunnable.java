package app.ui;

import android.util.Log;
import android.view.View;

/**
 * Posted once the ranking list has been laid out: scrolls back to the offset saved for this tab in
 * app.scrollPositions, then shows the scroll view.
 */
public final class ScrollRestoreRunnable implements Runnable {
    public final ContextHolder helper;

    public ScrollRestoreRunnable(ContextHolder helper) {
        this.helper = helper;
    }

    @Override
    public final void run() {
        LeaderboardFragment fragment = helper.owner;
        try {
            Log.d("ViewFraLeaderboard", "scroll " + fragment.app.scrollPositions.get(String.valueOf(fragment.position)));
            Integer saved = fragment.app.scrollPositions.get(String.valueOf(fragment.position));
            // A tab with no saved offset (not scrolled yet) starts at the top.
            fragment.scrollView.setScrollY(saved == null ? 0 : saved);
            fragment.scrollView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
