/*
 * Supplies form fields for a chapter check: the signed-in account and the fragment's bookId, an
 * empty chapter_id, and check set to "all". The values are read on each getValues call and paired
 * by index with getNames.
 */
package app.ui;

import app.net.OkHttpTask;

public final class ChapterCheckParams implements OkHttpTask.FormParamProvider {
    public final ChapterContentFragment fragment;

    public ChapterCheckParams(ChapterContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public String[] getValues() {
        return new String[]{this.fragment.app.account, this.fragment.bookId, "", "all"};
    }

    @Override
    public String[] getNames() {
        return new String[]{"account", "id", "chapter_id", "check"};
    }
}
