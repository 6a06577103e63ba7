/*
 * Supplies five paging form fields for a chapter request, each name paired with the value at the
 * same index.
 */
package app.ui;

import app.net.OkHttpTask;

public final class ChapterRequestParams6 implements OkHttpTask.FormParamProvider {
    public final BookDetailFragment holder;
    public final String chapterId;

    public ChapterRequestParams6(BookDetailFragment holder, String chapterId) {
        this.holder = holder;
        this.chapterId = chapterId;
    }

    @Override
    public final String[] getValues() {
        // Pairing by index gives id=bookId, order_by=chapter, account=chapterId, amount_per_page=5
        // and page=1.
        return new String[]{this.holder.app.bookId, "chapter", this.chapterId, "5", "1"};
    }

    @Override
    public final String[] getNames() {
        return new String[]{"id", "order_by", "account", "amount_per_page", "page"};
    }
}
