package app.ui;

import app.navigation.InflateAndTextHelpers;
import app.net.OkHttpTask;

/**
 * Requests page 1, 10 items per page, type "3", for one book. getNames and getValues pair by index,
 * so both must keep the same five-entry order.
 */
public final class ChargeRecordPageParams implements OkHttpTask.FormParamProvider {
    public final BookInfoAuthorFragment parent;
    public final String contentRating;
    public final String bookId;
    public final String pageSize = "10";
    public final int page = 1;

    public ChargeRecordPageParams(final BookInfoAuthorFragment parent, final String bookId) {
        this.parent = parent;
        this.contentRating = "3";
        this.bookId = bookId;
    }

    @Override
    public String[] getValues() {
        // page is an int, so it is turned into a string to match the other values.
        return new String[]{this.contentRating, this.parent.app.account, this.bookId,
                this.pageSize, InflateAndTextHelpers.appendToString(new StringBuilder(), this.page, "")};
    }

    @Override
    public String[] getNames() {
        return new String[]{"type", "account", "id",
                "amount_per_page", "page"};
    }
}
