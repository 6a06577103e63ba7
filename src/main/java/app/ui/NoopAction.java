/*
 * Timeout callback that does nothing, so a timed-out request is ignored.
 */
package app.ui;

import app.net.OkHttpTask;

public final class NoopAction implements OkHttpTask.TimeoutCallback {
    @Override
    public final void onTimeout() {
    }
}
