/*
 * Shows the App's loading view for a cancelled OkHttpTask when the view is not already visible. It
 * is skipped when the task recorded a callback status other than "1".
 */
package app.net;

import android.view.View;

import app.analytics.BaseActivity;
import com.galmebex.ccstore.MainActivity;

public final class VisibilityUpdater implements Runnable {
    public final MainActivity activity;
    public final OkHttpTask state;

    public VisibilityUpdater(OkHttpTask state, MainActivity activity) {
        this.state = state;
        this.activity = activity;
    }

    @Override
    public final void run() {
        BaseActivity activity = this.activity;
        OkHttpTask taskState = this.state;
        try {
            if (taskState.cancelled && activity.app.loadingView.getVisibility() != View.VISIBLE) {
                boolean hasCallbackStatus = taskState.hasCallbackStatus;
                // The view is shown when no callback status was recorded, or when statusCode
                // equals "1".
                if (!hasCallbackStatus || hasCallbackStatus && taskState.statusCode.equals("1")) {
                    activity.app.loadingView.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
