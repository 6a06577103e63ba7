/*
 * Form fields for a chapter-list request: value goes under "account", and action is fixed to
 * "select_publish", paired by index.
 */
package app.ui;

import app.net.OkHttpTask;

public final class ChapterListParams implements OkHttpTask.FormParamProvider {

    public final String value;

    public ChapterListParams(String value) {
        this.value = value;
    }

    @Override
    public final String[] getValues() {
        return new String[]{this.value, "select_publish"};
    }

    @Override
    public final String[] getNames() {
        return new String[]{"account", "action"};
    }
}
