/*
 * Builds the form fields for the first page of a listing: type "3", the app's account, the given
 * id, 10 items per page and page 1, paired by index with getNames.
 */
package app.ui;

import app.navigation.InflateAndTextHelpers;
import app.net.OkHttpTask;

public final class PageParams implements OkHttpTask.FormParamProvider {
    public final HomeStoreNoTabFragment fragment;
    public final String type;
    public final String id;
    public final String amountPerPage;
    public final int page;

    public PageParams(HomeStoreNoTabFragment fragment, String id) {
        this.fragment = fragment;
        // Every field except id is fixed here, so each instance asks for page 1 with 10 items.
        this.type = "3";
        this.id = id;
        this.amountPerPage = "10";
        this.page = 1;
    }

    @Override
    public String[] getValues() {
        return new String[]{type, fragment.app.account, id, amountPerPage, InflateAndTextHelpers.appendToString(new StringBuilder(), page, "")};
    }

    @Override
    public String[] getNames() {
        return new String[]{"type", "account", "id", "amount_per_page", "page"};
    }
}
