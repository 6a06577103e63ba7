/*
 * A timeout callback for OkHttpTask that only writes one debug log line under the HomeFragment
 * tag.
 */
package app.ui;

import android.util.Log;

import app.net.OkHttpTask;

public final class TimeoutCallback3 implements OkHttpTask.TimeoutCallback {
    @Override
    public final void onTimeout() {
        Log.d("HomeFragment", "timeout 要做的事情，按確定後要做的事情");
    }
}
