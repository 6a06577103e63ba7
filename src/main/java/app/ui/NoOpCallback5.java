package app.ui;

import app.net.ApiTask;

/**
 * Empty results are ignored here: no message and no state change.
 */
public final class NoOpCallback5 implements ApiTask.TaskCallback {
    @Override
    public final void onEmptyResult() {
    }
}
