/*
 * Supplies a single form field, "id", whose value is the current book id held by the chapter
 * fragment's app.
 */
package app.ui;

import app.net.OkHttpTask;

public final class NovelChapterParams implements OkHttpTask.FormParamProvider {
    public final ChapterContentFragment chapter;

    public NovelChapterParams(ChapterContentFragment chapter) {
        this.chapter = chapter;
    }

    @Override
    public final String[] getValues() {
        return new String[] {chapter.app.currentBookId};
    }

    @Override
    public final String[] getNames() {
        return new String[]{"id"};
    }
}
