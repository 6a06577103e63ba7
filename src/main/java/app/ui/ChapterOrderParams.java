/*
 * Supplies form fields for a chapter-ordered book request. The names and values pair by index: id
 * = app.bookId, order_by = "chapter", account = the chapterId given to the constructor, offline =
 * "Y".
 */
package app.ui;

import app.net.OkHttpTask;

public final class ChapterOrderParams implements OkHttpTask.FormParamProvider {

    public final String chapterId;
    public final BookDetailFragment source;

    public ChapterOrderParams(BookDetailFragment f, String c) {
        this.source = f;
        this.chapterId = c;
    }

    @Override
    public String[] getValues() {
        final BookDetailFragment s = this.source;

        return new String[]{
                s.app.bookId,
                "chapter",
                this.chapterId,
                "Y"
        };
    }

    @Override
    public String[] getNames() {
        return new String[]{
                "id",
                "order_by",
                "account",
                "offline"
        };
    }
}
