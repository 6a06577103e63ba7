/*
 * Timeout handler for an OkHttpTask request that only writes a debug log entry and takes no other
 * action.
 */
package app.ui;

import android.util.Log;

import app.net.OkHttpTask;

public final class ReadRecordTimeoutCallback implements OkHttpTask.TimeoutCallback {
    @Override
    public void onTimeout() {
        Log.d("SecBookCaseReadiRec", "timeout 要做的事情，按確定後要做的事情");
    }
}
