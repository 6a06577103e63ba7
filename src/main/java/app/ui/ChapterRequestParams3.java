/*
 * Supplies one form field, "chapter_id", holding the chapter id given at construction; the value
 * is the same whether or not the app holds a cookie.
 */
package app.ui;

import app.net.OkHttpTask;

public final class ChapterRequestParams3 implements OkHttpTask.FormParamProvider {
    public final TopicNovelFragment owner;
    public final String chapterId;

    public ChapterRequestParams3(TopicNovelFragment owner, String chapterId) {
        this.owner = owner;
        this.chapterId = chapterId;
    }

    @Override
    public final String[] getValues() {
        String cookie = owner.app.cookie;
        if (cookie != null) {
            return new String[] { chapterId };
        } else {
            return new String[] { chapterId };
        }
    }

    @Override
    public final String[] getNames() {
        return new String[]{"chapter_id"};
    }
}
