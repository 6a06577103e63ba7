package app.ui;

import app.net.ApiTask;

/**
 * Sends the chapter id given at construction as the single chapter_id parameter.
 */
public final class ChapterIdParams2 implements ApiTask.ParamsProvider {
    public final NovelChapterContent fragment;
    public final String chapterId;

    public ChapterIdParams2(NovelChapterContent owner, String chapterId) {
        this.fragment = owner;
        this.chapterId = chapterId;
    }

    @Override public String[] getKeys() { return new String[]{"chapter_id"}; }
    @Override public String[] getValues() {
        return fragment.app.dediCookie != null
                ? new String[]{chapterId}
                : new String[]{chapterId};
    }
}
