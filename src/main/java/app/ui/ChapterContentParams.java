/*
 * Supplies the form fields for a chapter request as two arrays matched by index: id, chapter_id,
 * account and ver take the owner's bookId, the chapter id, App.instance.account and an empty
 * string.
 */
package app.ui;

import app.net.OkHttpTask;

public final class ChapterContentParams implements OkHttpTask.FormParamProvider {
    public final String chapterId;
    public final ChapterContentFragment owner;

    public ChapterContentParams(ChapterContentFragment chapterContentFragment, String s) {
        owner = chapterContentFragment;
        chapterId = s;
    }

    @Override
    public String[] getValues() {
        // A null account sends "GUEST" in its place.
        if (com.galmebex.ccstore.app.App.instance.account != null) {
            return new String[]{owner.bookId, chapterId, com.galmebex.ccstore.app.App.instance.account, ""};
        } else {
            return new String[]{owner.bookId, chapterId, "GUEST", ""};
        }

    }

    @Override
    public String[] getNames() {
        return new String[]{"id", "chapter_id", "account", "ver"};

    }
}
