package app.ui;

import app.net.OkHttpTask;

/**
 * First page of 5 chapters ordered by chapter. Pairing by index, app.bookId is sent as "id"
 * and the constructor's bookId as "account".
 */
public final class ChapterListParamsProvider implements OkHttpTask.FormParamProvider {
    public final BookDetailFragment2 chapterFragment;
    public final String bookId;

    public ChapterListParamsProvider(BookDetailFragment2 chapterFragment, String bookId) {
        this.chapterFragment = chapterFragment;
        this.bookId = bookId;
    }

    @Override
    public String[] getValues() {
        return new String[]{
                this.chapterFragment.app.bookId,
                "chapter",
                bookId,
                "5",
                "1"
        };
    }

    @Override
    public String[] getNames() {
        return new String[]{
                "id",
                "order_by",
                "account",
                "amount_per_page",
                "page"
        };
    }
}
