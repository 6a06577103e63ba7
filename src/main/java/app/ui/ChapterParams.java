/*
 * Supplies the account, book id and one chapter id as form fields. The chapter id is taken from
 * the chapter's chapterIds array at the stored index.
 */
package app.ui;

import app.net.OkHttpTask;

public final class ChapterParams implements OkHttpTask.FormParamProvider {

    public final NovelChapterContent chapter;
    public final String account;
    public final int index;

    public ChapterParams(NovelChapterContent r, String b, int i) {
        this.chapter = r;
        this.account = b;
        this.index = i;
    }

    @Override
    public String[] getValues() {
        final NovelChapterContent chapter = this.chapter;

        // index must lie inside chapterIds when getValues runs, or the array access throws
        // ArrayIndexOutOfBoundsException.
        return new String[]{
                account,
                chapter.bookId,
                chapter.chapterIds[index]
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
