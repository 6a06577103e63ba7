/*
 * When run, makes the activity's leftPanel visible; it changes only that one view's visibility.
 */
package app.ui;

import android.view.View;

import com.galmebex.ccstore.MainActivity;

public final class MainActivityProgressShower implements Runnable {
    public final MainActivity activity;

    public MainActivityProgressShower(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.leftPanel.setVisibility(View.VISIBLE);
    }
}
