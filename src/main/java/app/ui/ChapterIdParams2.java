/*
 * Supplies one "chapter_id" form field for an OkHttpTask request, using the id fixed at
 * construction.
 */
package app.ui;

import app.net.OkHttpTask;

public final class ChapterIdParams2 implements OkHttpTask.FormParamProvider {
    public final NovelChapterContent fragment;
    public final String chapterId;

    public ChapterIdParams2(NovelChapterContent owner, String chapterId) {
        this.fragment = owner;
        this.chapterId = chapterId;
    }

    @Override public String[] getNames() { return new String[]{"chapter_id"}; }
    @Override public String[] getValues() {
        // Both branches build the same array, so the value is chapterId whether or not app.cookie
        // is set.
        return fragment.app.cookie != null
                ? new String[]{chapterId}
                : new String[]{chapterId};
    }
}
