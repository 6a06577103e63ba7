/*
 * Supplies a single chapter_id form field for a request made from a StoryListAdapter, with the
 * chapter id fixed when the object is built.
 */
package app.ui;

import app.net.OkHttpTask;

public final class ChapterIdRequestParams implements OkHttpTask.FormParamProvider {

    public final StoryListAdapter owner;
    public final String chapterId;

    public ChapterIdRequestParams(StoryListAdapter owner, String chapterId) {
        this.owner = owner;
        this.chapterId = chapterId;
    }

    @Override
    public final String[] getValues() {
        String game = owner.app.cookie;
        return game != null ? new String[]{chapterId} : new String[]{chapterId};
    }

    @Override
    public final String[] getNames() {
        // Names and values pair by index, so this one-element array must stay aligned with what
        // getValues returns.
        return new String[]{"chapter_id"};
    }
}
