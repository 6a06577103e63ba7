package app.ui;

import app.net.ApiTask;

/**
 * Timeouts are ignored here: no message, no retry, no state change.
 */
public final class NoOpCallback6 implements ApiTask.TimeoutCallback {
    @Override
    public final void onTimeout() {
    }
}
