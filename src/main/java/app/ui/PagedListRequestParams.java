/*
 * Builds the form fields for a paged list request made from a BookCategoryStoreViewPagerFragment,
 * reading the account from that fragment's app each time values are requested.
 */
package app.ui;

import app.navigation.InflateAndTextHelpers;
import app.net.OkHttpTask;

/**
 * Always asks for page 1 with 10 items per page and type "3". Only bookId varies between
 * instances.
 */
public final class PagedListRequestParams implements OkHttpTask.FormParamProvider {

    public final BookCategoryStoreViewPagerFragment owner;
    public final String bookId;
    public final int pageNumber;
    public final String pageType;
    public final String pageSize;

    public PagedListRequestParams(BookCategoryStoreViewPagerFragment owner, String bookId) {
        this.owner = owner;
        this.pageType = "3";
        this.bookId = bookId;
        this.pageSize = "10";
        this.pageNumber = 1;
    }

    @Override
    public final String[] getValues() {
        // The int page number goes through InflateAndTextHelpers to become a string, since the
        // provider returns only strings; the five values pair by index with the names in getNames.
        return new String[]{pageType, owner.app.account, bookId, pageSize, InflateAndTextHelpers.appendToString(new StringBuilder(), pageNumber, "")};
    }

    @Override
    public final String[] getNames() {
        return new String[]{"type", "account", "id", "amount_per_page", "page"};
    }
}
