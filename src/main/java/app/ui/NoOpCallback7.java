/*
 * A second empty-result callback, with a handler that takes no action.
 */
package app.ui;

import app.net.OkHttpTask;

public final class NoOpCallback7 implements OkHttpTask.EmptyResultCallback {
    @Override
    public final void onEmptyResult() {
    }
}
