package app.ui;

import app.net.OkHttpTask;

/**
 * Asks for the first page of five chapters of the current book, ordered by chapter.
 */
public final class ChapterRequestParams10 implements OkHttpTask.FormParamProvider {
    public final BookInfoAuthorFragment fragment;
    public final String account;

    public ChapterRequestParams10(BookInfoAuthorFragment fragment, String account) {
        this.fragment = fragment;
        this.account = account;
    }

    @Override
    public String[] getValues() {
        return new String[]{fragment.app.bookId, "chapter", account, "5", "1"};
    }

    @Override
    public String[] getNames() {
        return new String[]{"id", "order_by", "account", "amount_per_page", "page"};
    }
}
