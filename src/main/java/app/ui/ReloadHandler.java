/*
 * Handles message code 1001 for a MessageFragment and ignores every other code. Without a network
 * it shows app.loadingView for 300 ms and then hides it. With a network it hides
 * app.networkAbnormalLayout and asks MainActivity to show the member login page.
 */
package app.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.galmebex.ccstore.MainActivity;

public final class ReloadHandler extends Handler {
    public final MessageFragment fragment;

    public ReloadHandler(MessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1001) {
            if (!fragment.app.isNetworkAvailable(this.fragment.getActivity())) {
                fragment.app.loadingView.setVisibility(View.VISIBLE);
                // The delayed hide goes through a new Handler on the current thread's looper, so
                // the loading view is only visible briefly and never stays on.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fragment.app.loadingView.setVisibility(View.GONE);
                    }
                }, 300);
            } else {
                // The fragment's activity must be a MainActivity, or the cast on the next line
                // throws ClassCastException.
                fragment.app.networkAbnormalLayout.setVisibility(View.GONE);
                ((MainActivity) this.fragment.getActivity()).showMemberLoginPage();
            }
        }
    }
}
