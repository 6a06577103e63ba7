/*
 * Empty-result callback whose handler does nothing when a request returns no data.
 */
package app.ui;

import app.net.OkHttpTask;

public final class NoOpCallback5 implements OkHttpTask.EmptyResultCallback {
    @Override
    public final void onEmptyResult() {
    }
}
