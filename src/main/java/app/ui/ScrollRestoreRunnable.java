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
            // A tab with no saved offset throws on unboxing; the view then stays as it was.
            fragment.scrollView.setScrollY(fragment.app.scrollPositions.get(String.valueOf(fragment.position)));
            fragment.scrollView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
