/*
 * Form fields for a chapter-ordered, paged request from BookInfoDirectoryFragment. Page size and
 * page number are fixed when the object is built, so each page needs a new instance, while the
 * book id is read from shared app state at each getValues call.
 */
package app.ui;

import app.net.OkHttpTask;

public final class BookInfoChapterPageParams implements OkHttpTask.FormParamProvider {

    public final BookInfoDirectoryFragment owner;
    public final String                    account;
    public final String                    amountPerPage;
    public final String                    page;

    public BookInfoChapterPageParams(
            BookInfoDirectoryFragment owner, String account, String amountPerPage, String page
    ) {
        this.owner = owner;
        this.account = account;
        this.amountPerPage = amountPerPage;
        this.page = page;
    }

    @Override
    public final String[] getValues() {
        // Example: built with account "u", "20" and "3", this returns {bookId, "chapter", "u",
        // "20", "3"}.
        return new String[]{owner.app.bookId,
                "chapter",
                account,
                amountPerPage,
                page};
    }

    @Override
    public final String[] getNames() {
        return new String[]{"id",
                "order_by",
                "account",
                "amount_per_page",
                "page"};
    }
}
