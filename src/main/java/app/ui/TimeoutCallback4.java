/*
 * On a request timeout it only writes a debug log line, and nothing else happens.
 */
package app.ui;

import android.util.Log;

import app.net.OkHttpTask;

public final class TimeoutCallback4 implements OkHttpTask.TimeoutCallback {
    @Override
    public void onTimeout() {
        Log.d("MainActivity", "timeout 要做的事情，按確定後要做的事情");
    }
}
