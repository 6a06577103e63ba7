/*
 * Form fields for the first page of ten records of one book for a BookInfoCommentAdapter, with
 * type "3" and the parent's account. getNames and getValues pair by index, so a new field needs
 * the same slot in both.
 */
package app.ui;

import app.navigation.InflateAndTextHelpers;
import app.net.OkHttpTask;

public final class ReadRecordPageParams implements OkHttpTask.FormParamProvider {
    public final BookInfoCommentAdapter parent;
    public final String type;
    public final String bookId;
    public final String pageSize = "10";
    public final int page = 1;

    public ReadRecordPageParams(final BookInfoCommentAdapter parent, final String bookId) {
        this.parent = parent;
        this.type = "3";
        this.bookId = bookId;
    }

    @Override
    public String[] getValues() {
        // The int page goes through the text helper; the other values are already strings.
        return new String[]{this.type, this.parent.app.account, this.bookId,
                this.pageSize, InflateAndTextHelpers.appendToString(new StringBuilder(), this.page, "")};
    }

    @Override
    public String[] getNames() {
        return new String[]{"type", "account", "id",
                "amount_per_page", "page"};
    }
}
