package app.ui;

import app.net.OkHttpTask;

/**
 * Form parameters for a chapter request; keys and values pair by index.
 */
public final class ChapterRequestParams11 implements OkHttpTask.FormParamProvider {
    public final ChapterContentFragment owner;
    public final String value;

    public ChapterRequestParams11(ChapterContentFragment chapterContentFragment, String str) {
        this.owner = chapterContentFragment;
        this.value = str;
    }

    @Override // app.net.OkHttpTask.FormParamProvider
    public final String[] getValues() {
        // Both branches send the same single chapter_id value.
        if (this.owner.app.cookie != null) {
            return new String[]{this.value};
        }
        return new String[]{this.value};
    }

    @Override // app.net.OkHttpTask.FormParamProvider
    public final String[] getNames() {
        return new String[]{"chapter_id"};
    }
}
