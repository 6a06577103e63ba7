/*
 * Builds the form fields for a request that fetches the first page of a book's chapters, five per
 * page, ordered by chapter. The book comes from app.bookId and the account from the constructor.
 * Before the values are returned, getValues passes whether app.account is null to
 * LogAndDialogHelpers.appendAndLog under the tag BookCatStoreViewPager.
 */
package app.ui;

import app.navigation.LogAndDialogHelpers;
import app.net.OkHttpTask;

/**
 * Request parameters for a book's chapters. getValues and getNames pair up by position, so keep
 * both arrays in the same order.
 */
public final class BookCatParams implements OkHttpTask.FormParamProvider {
    public final BookCategoryStoreViewPagerFragment owner;
    public final String account;

    public BookCatParams(BookCategoryStoreViewPagerFragment owner, String account) {
        this.owner = owner;
        this.account = account;
    }

    @Override
    public String[] getValues() {
        StringBuilder reason = new StringBuilder();
        BookCategoryStoreViewPagerFragment fragment = this.owner;
        LogAndDialogHelpers.appendAndLog(reason,
                fragment.app
                    .account
                    == null,
                "",
                "BookCatStoreViewPager");
        // The "account" field takes the account given to the constructor, not app.account, so the
        // null check above and the value sent can refer to different strings.
        return new String[]{
                fragment.app
                    .bookId,
                "chapter",
                account,
                "5",
                "1"};
    }

    @Override
    public String[] getNames() {
        return new String[]{"id", "order_by", "account", "amount_per_page", "page"};
    }
}
