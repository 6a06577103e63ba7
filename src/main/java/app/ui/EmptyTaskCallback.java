/*
 * A no-op handler for OkHttpTask: an empty reply triggers nothing.
 */
package app.ui;

import app.net.OkHttpTask;

public final class EmptyTaskCallback implements OkHttpTask.EmptyResultCallback {
    @Override public void onEmptyResult() {}
}
