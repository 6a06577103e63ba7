/*
 * Builds the form fields for the first page of a type-3 list with ten items per page. The account
 * is read from App.instance each time getValues runs, not when the object is built, and each value
 * pairs by index with the name at the same position.
 */
package app.ui;

import app.navigation.InflateAndTextHelpers;
import app.net.OkHttpTask;

public final class PagedListParams implements OkHttpTask.FormParamProvider {
    public final String type;
    public final String id;
    public final String amountPerPage;
    public final int page;
    public final SearchRecommendFragment owner;

    public PagedListParams(SearchRecommendFragment searchRecommendFragment, String s) {
        owner = searchRecommendFragment;
        type = "3";
        id = s;
        amountPerPage = "10";
        page = 1;
    }

    @Override
    public String[] getValues() {
        return new String[]{
                type,
                com.galmebex.ccstore.app.App.instance.account,
                id,
                amountPerPage,
                InflateAndTextHelpers.appendToString(new StringBuilder(), page, "")
        };
    }

    @Override
    public String[] getNames() {
        return new String[]{
                "type",
                "account",
                "id",
                "amount_per_page",
                "page"};
    }
}
