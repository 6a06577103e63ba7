package app.ui;

import app.net.ApiTask;

public final class NoOpCallback7 implements ApiTask.TaskCallback {
    @Override
    public final void onEmptyResult() {
    }
}
