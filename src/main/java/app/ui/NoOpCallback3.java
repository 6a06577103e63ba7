package app.ui;

import app.net.OkHttpTask;

// 空的 callback | Empty callback
public final class NoOpCallback3 implements OkHttpTask.TimeoutCallback {
    /**
     * A timeout triggers nothing here.
     */
    @Override
    public final void onTimeout() {
    }
}
