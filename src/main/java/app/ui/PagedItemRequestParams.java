/*
 * Form fields for the first page of a "see more" list in HomeSeeMoreFragment: type "3", the shared
 * account read at call time, the id given at construction, ten items per page and page 1. Only the
 * account changes between calls. Values pair with names by index.
 */
package app.ui;

import app.navigation.InflateAndTextHelpers;
import app.net.OkHttpTask;

public final class PagedItemRequestParams implements OkHttpTask.FormParamProvider {

    public final HomeSeeMoreFragment owner;
    public final String              type;
    public final String              id;
    public final int                 page;
    public final String              amountPerPage;

    public PagedItemRequestParams(HomeSeeMoreFragment owner, String id) {
        this.owner = owner;
        this.type = "3";
        this.id = id;
        this.amountPerPage = "10";
        this.page = 1;
    }

    @Override
    public final String[] getValues() {
        return new String[]{type,
                owner.app.account,
                id,
                amountPerPage,
                InflateAndTextHelpers.appendToString(new StringBuilder(), page, "")};
    }

    @Override
    public final String[] getNames() {
        return new String[]{"type",
                "account",
                "id",
                "amount_per_page",
                "page"};
    }
}
