/*
 * Timeout callback whose handler takes no action when a request times out.
 */
package app.ui;

import app.net.OkHttpTask;

public final class NoOpCallback6 implements OkHttpTask.TimeoutCallback {
    @Override
    public final void onTimeout() {
    }
}
