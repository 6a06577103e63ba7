/*
 * Polls the app's request counters and builds the home screen once the pending requests have
 * finished. While finishedRequests is below pendingRequests, it reposts fragment.pendingRunnable
 * after 200 ms. On completion it removes that callback and shows onboarding for users who have not
 * seen it. It then sets up the view pager, shows the logout dialog and handles push data and
 * dynamic links. Exceptions are only logged.
 */
package app.ui;

import android.os.Handler;
import android.view.View;

import com.galmebex.ccstore.app.App;

public final class LoadingChecker implements Runnable {
    public final HomeFragment fragment;

    public LoadingChecker(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        HomeFragment fragment = this.fragment;
        try {
            App app = fragment.app;
            int loadedCount = app.finishedRequests;
            int totalCount = app.pendingRequests;
            Handler handler = fragment.handler;
            // For example, 3 finished of 5 pending reposts the check, while 5 of 5, or 6 of 5,
            // completes it.
            if (loadedCount >= totalCount) {
                handler.removeCallbacks(fragment.pendingRunnable);
                if (!fragment.app.hasSeenOnboarding) {
                    HomeFragment.showOnboardingDialog(fragment);
                    fragment.app.loadingView.setVisibility(View.GONE);
                }
                App app2 = fragment.app;
                if (app2.needsRefresh) {
                    // The flag is cleared first, so this branch runs once until something sets
                    // needsRefresh again.
                    app2.needsRefresh = false;
                    fragment.setupViewPager2(fragment.viewPager);
                    HomeFragment.showLogoutDialog(fragment);
                    Handler newHandler = new Handler();
                    PointCheckRunnable pointRunnable = new PointCheckRunnable(fragment, newHandler);
                    // screenState keeps the PointCheckRunnable that runs 100 ms later.
                    fragment.screenState = pointRunnable;
                    newHandler.postDelayed(pointRunnable, 100L);
                } else {
                    fragment.setupViewPager2(fragment.viewPager);
                    HomeFragment.showLogoutDialog(fragment);
                }
                fragment.handlePush(Boolean.TRUE);
                fragment.handleDynamicLink();
            } else {
                handler.postDelayed(fragment.pendingRunnable, 200L);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
