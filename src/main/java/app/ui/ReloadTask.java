/*
 * Form parameters for a request keyed by the fragment's chapter: a single "id" field holding
 * chapterId.
 */
package app.ui;

import app.net.OkHttpTask;

public final class ReloadTask implements OkHttpTask.FormParamProvider {
    private final ChapterContentFragment fragment;

    public ReloadTask(ChapterContentFragment f) {
        this.fragment = f;
    }

    @Override
    public String[] getValues() {
        ChapterContentFragment self = fragment;
        // chapterId is read when the values are requested, not when this object is created.
        String[] arr = new String[]{self.chapterId};
        return arr;
    }

    @Override
    public String[] getNames() {
        return new String[]{"id"};
    }
}
