/*
 * Timeout callback for an HTTP task that only writes a debug log entry and does nothing else.
 */
package app.ui;

import android.util.Log;

import app.net.OkHttpTask;

public final class ActPointErrorCallback implements OkHttpTask.TimeoutCallback {
    public ActPointErrorCallback() {}

    @Override
    public void onTimeout() {
        Log.d("MessageActPointReturn", "timeout 要做的事情，按確定後要做的事情");
    }
}
