/*
 * Builds three form fields for a book listing request from the search pager fragment. Names and
 * values pair up by index.
 */
package app.ui;

import app.navigation.LogAndDialogHelpers;
import app.net.OkHttpTask;

public final class NewestBooksParams implements OkHttpTask.FormParamProvider {
    public final SearchViewPagerFragment owner;
    public final String order;

    public NewestBooksParams(SearchViewPagerFragment owner, String order) {
        this.owner = owner;
        this.order = order;
    }

    @Override public String[] getNames() { return new String[]{"id", "order_by", "account"}; }
    @Override public String[] getValues() {
        StringBuilder builder = new StringBuilder();
        LogAndDialogHelpers.appendAndLog(builder, owner.app.account == null, "", "SearchViewPager");
        // By index, this sends id as app.bookId, order_by as "newest" and account as the order
        // string given at construction.
        return new String[]{owner.app.bookId, "newest", order};
    }
}
