/*
 * A timeout handler that only writes a debug log entry and takes no other action.
 */
package app.ui;

import android.util.Log;

import app.net.OkHttpTask;

public final class TimeoutCallback2 implements OkHttpTask.TimeoutCallback {
    @Override
    public final void onTimeout() {
        Log.d("HomeSeeMore_TopicNovel", "timeout 要做的事情，按確定後要做的事情");
    }
}
