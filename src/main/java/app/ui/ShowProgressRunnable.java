package app.ui;

import android.view.View;

import com.galmebex.ccstore.MainActivity;

/**
 * Makes activity.chapterSearchLayout visible. It touches a view, so it must run on the main thread.
 */
public final class ShowProgressRunnable implements Runnable {
    public final MainActivity activity;

    public ShowProgressRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.chapterSearchLayout.setVisibility(View.VISIBLE);
    }
}
