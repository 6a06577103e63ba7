package app.ui;

import app.net.OkHttpTask;

/**
 * Requests page 1, with 10 items per page, of type "3" for one book id. app.account is read at each
 * call, not at construction.
 */
public final class PagedParams2 implements OkHttpTask.FormParamProvider {
    public final MessageAdapter owner;
    public final String type;

    public final String bookId;
    public final String amountPerPage;
    public final int page;

    public PagedParams2(MessageAdapter owner, String bookId) {
        this.owner = owner;
        this.type = "3";
        this.bookId = bookId;
        this.amountPerPage = "10";
        this.page = 1;
    }

    @Override
    public String[] getValues() {
        // The int page becomes the text "1".
        return new String[]{this.type, this.owner.app.account, this.bookId, this.amountPerPage, this.page + ""};
    }

    @Override
    public String[] getNames() {
        return new String[]{"type", "account", "id", "amount_per_page", "page"};
    }
}
