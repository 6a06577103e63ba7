/*
 * EmptyResultCallback whose onEmptyResult does nothing, for callers that need no reaction to an
 * empty result.
 */
package app.ui;

import app.net.OkHttpTask;

public final class EmptyCompletionCallback implements OkHttpTask.EmptyResultCallback {

    public EmptyCompletionCallback() {
    }

    @Override
    public final void onEmptyResult() {
    }
}
