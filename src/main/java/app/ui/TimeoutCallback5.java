/*
 * Timeout handler that only writes a debug log entry; it shows nothing and retries nothing.
 */
package app.ui;

import android.util.Log;

import app.net.OkHttpTask;

public final class TimeoutCallback5 implements OkHttpTask.TimeoutCallback {
    @Override
    public void onTimeout() {
        Log.d("HomeSeeMore_TopicNovel", "timeout 要做的事情，按確定後要做的事情");
    }
}
