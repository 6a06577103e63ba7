/*
 * Supplies the single form field chapter_id for a chapter content request.
 */
package app.ui;

import app.net.OkHttpTask;

public final class ChapterRequestParams11 implements OkHttpTask.FormParamProvider {
    public final ChapterContentFragment owner;
    public final String chapterId;

    public ChapterRequestParams11(ChapterContentFragment fragment, String chapterId) {
        this.owner = fragment;
        this.chapterId = chapterId;
    }

    @Override // app.net.OkHttpTask.FormParamProvider
    public final String[] getValues() {
        // The result is the chapter id alone, whether or not the app holds a cookie.
        if (this.owner.app.cookie != null) {
            return new String[]{this.chapterId};
        }
        return new String[]{this.chapterId};
    }

    @Override // app.net.OkHttpTask.FormParamProvider
    public final String[] getNames() {
        return new String[]{"chapter_id"};
    }
}
