/*
 * Timeout handler for network tasks; it only writes a debug log line under the "HomeAdapter" tag.
 */
package app.ui;

import android.util.Log;

import app.net.OkHttpTask;

public final class HomeTimeoutListener implements OkHttpTask.TimeoutCallback {
    @Override
    public final void onTimeout() {
        Log.d("HomeAdapter", "timeout 要做的事情，按確定後要做的事情");
    }
}
