/*
 * Empty-result callback whose onEmptyResult does nothing.
 */
package app.ui;

import app.net.OkHttpTask;

public final class NoOpCallback implements OkHttpTask.EmptyResultCallback {

    @Override
    public void onEmptyResult() {
    }
}
