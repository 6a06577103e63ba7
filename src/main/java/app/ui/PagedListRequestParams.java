package app.ui;

import app.navigation.InflateAndTextHelpers;
import app.net.OkHttpTask;

/**
 * Always asks for page 1 with 10 items per page and type "3". Only accountId varies between
 * instances.
 */
public final class PagedListRequestParams implements OkHttpTask.FormParamProvider {

    public final BookCategoryStoreViewPagerFragment owner;
    public final String accountId;
    public final int pageNumber;
    public final String pageType;
    public final String pageSize;

    public PagedListRequestParams(BookCategoryStoreViewPagerFragment owner, String accountId) {
        this.owner = owner;
        this.pageType = "3";
        this.accountId = accountId;
        this.pageSize = "10";
        this.pageNumber = 1;
    }

    @Override
    public final String[] getValues() {
        return new String[]{pageType, owner.app.account, accountId, pageSize, InflateAndTextHelpers.appendToString(new StringBuilder(), pageNumber, "")};
    }

    @Override
    public final String[] getNames() {
        return new String[]{"type", "account", "id", "amount_per_page", "page"};
    }
}
