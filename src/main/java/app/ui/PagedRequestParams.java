/*
 * Supplies five OkHttpTask form fields for a first-page request: type "3", the fragment's
 * app.account, the given id, ten items per page and page 1.
 */
package app.ui;

import app.navigation.InflateAndTextHelpers;
import app.net.OkHttpTask;

public final class PagedRequestParams implements OkHttpTask.FormParamProvider {
    public final SearchViewPagerFragment fragment;
    public final String type = "3";
    public final String id;
    public final String amountPerPage = "10";
    public final int page = 1;

    public PagedRequestParams(SearchViewPagerFragment fragment, String id) {
        this.fragment = fragment;
        this.id = id;
    }

    @Override
    public String[] getValues() {
        // The account is read from the fragment's App on each call, not copied at construction.
        return new String[]{this.type, fragment.app.account, this.id, this.amountPerPage, InflateAndTextHelpers.appendToString(new StringBuilder(), this.page, "")};
    }

    @Override
    public String[] getNames() {
        return new String[]{"type", "account", "id", "amount_per_page", "page"};
    }
}
