package app.ui;

import app.net.ApiTask;

/**
 * Completion callback for tasks that need no follow-up work.
 */
public final class EmptyTaskCallback implements ApiTask.TaskCallback {
    @Override public void onFinished() {}
}
