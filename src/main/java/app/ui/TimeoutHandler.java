/*
 * Timeout callback for OkHttpTask that only writes a debug log line under the HomeAdapter tag. It
 * changes no state and shows nothing.
 */
package app.ui;

import android.util.Log;

import app.net.OkHttpTask;

public final class TimeoutHandler implements OkHttpTask.TimeoutCallback {
    @Override
    public final void onTimeout() {
        // handle timeout
        Log.d("HomeAdapter", "timeout \u8981\u505a\u7684\u4e8b\u60c5\uff0c\u6309\u78ba\u5b9a\u5f8c\u8981\u505a\u7684\u4e8b\u60c5");
    }
}
