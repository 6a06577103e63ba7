/*
 * When run, sets app.m on the given activity to true and changes nothing else.
 */
package app.ui;

import com.galmebex.ccstore.MainActivity;

public final class DelayedRefreshRunnable implements Runnable {
    private final MainActivity activity;

    public DelayedRefreshRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.app.m = true;
    }
}
