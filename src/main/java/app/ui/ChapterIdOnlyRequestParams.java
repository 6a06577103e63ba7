/*
 * Supplies one chapter_id form field whose value is fixed at construction, with getNames and
 * getValues returning one-element arrays paired by position.
 */
package app.ui;

import app.net.OkHttpTask;

public final class ChapterIdOnlyRequestParams implements OkHttpTask.FormParamProvider {

    public final String chapterId;

    public ChapterIdOnlyRequestParams(String chapterId) {
        this.chapterId = chapterId;
    }

    @Override
    public final String[] getValues() {
        return new String[]{chapterId};
    }

    @Override
    public final String[] getNames() {
        return new String[]{"chapter_id"};
    }
}
