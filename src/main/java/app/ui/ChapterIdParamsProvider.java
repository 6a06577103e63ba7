/*
 * Supplies the account, book id and chapter id form fields for a request about one chapter of the
 * book shown in the chapter content fragment.
 */
package app.ui;

import app.net.OkHttpTask;

public final class ChapterIdParamsProvider
         implements OkHttpTask.FormParamProvider {

    public final ChapterContentFragment owner;
    public final int chapterIndex;

    public ChapterIdParamsProvider(
            ChapterContentFragment owner,
            int chapterIndex
    ) {
        this.owner = owner;
        this.chapterIndex = chapterIndex;
    }

    @Override
    public final String[] getNames() {
        return new String[]{
                "account",
                "id",
                "chapter_id"
        };
    }

    @Override
    public final String[] getValues() {
        // chapterIndex must be a valid index into owner.chapterIds, or this call throws
        // ArrayIndexOutOfBoundsException. All three values are read from the owner when called.
        return new String[]{
                owner.app.account,
                owner.bookId,
                owner.chapterIds[chapterIndex]
        };
    }
}
