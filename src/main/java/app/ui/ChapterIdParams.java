/*
 * Supplies one form field, "chapter_id", for an OkHttpTask request from the chapter id given at
 * construction. getValues returns that same value whether or not app.chapterInfo is set.
 */
package app.ui;

import app.net.OkHttpTask;

public final class ChapterIdParams implements OkHttpTask.FormParamProvider {
    public final HomeFragment fragment;
    public final String chapterId;

    public ChapterIdParams(HomeFragment fragment, String chapterId) {
        this.fragment = fragment;
        this.chapterId = chapterId;
    }

    @Override
    public String[] getValues() {
        if(fragment.app.chapterInfo==null) {
            return new String[] { chapterId };
        } else {
            return new String[] { chapterId };
        }
    }

    @Override
    public String[] getNames() {
        return new String[]{"chapter_id"};
    }
}
