package app.ui;

import app.net.OkHttpTask;

// 空的 callback | Empty callback
public final class NoOpClickCallback implements OkHttpTask.EmptyResultCallback {
    /**
     * An empty result triggers nothing here.
     */
    @Override public final void onEmptyResult() {}
}
