/*
 * Timeout callback whose onTimeout does nothing, so a timeout has no effect here.
 */
package app.ui;

import app.net.OkHttpTask;

public final class NoOpCallback2 implements OkHttpTask.TimeoutCallback {
    @Override
    public void onTimeout() {
    }
}
