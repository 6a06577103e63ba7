/*
 * Supplies form fields for a chapter request: the app's account, the chapter's bookId, and the
 * fixed chapter_id "getall".
 */
package app.ui;

import app.net.OkHttpTask;

public final class PointAuthCallback implements OkHttpTask.FormParamProvider {

    public final NovelChapterContent chapter;

    public PointAuthCallback(NovelChapterContent r) {
        this.chapter = r;
    }

    @Override
    public String[] getValues() {
        final NovelChapterContent chapter = this.chapter;

        return new String[]{
                chapter.app.account,
                chapter.bookId,
                "getall"
        };
    }

    @Override
    public String[] getNames() {
        return new String[]{
                "account",
                "id",
                "chapter_id"
        };
    }
}
