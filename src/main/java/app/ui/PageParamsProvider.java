/*
 * Supplies fixed form fields for a type "3" request of the first page, ten items per page, for the
 * given id. The account is read from owner.app each time values are requested, so it follows the
 * current login.
 */
package app.ui;

import app.navigation.InflateAndTextHelpers;
import app.net.OkHttpTask;

public final class PageParamsProvider implements OkHttpTask.FormParamProvider {
    public final String type;
    public final String id;
    public final String amountPerPage;
    public final int page;
    public final BookDetailFragment2 owner;

    public PageParamsProvider(BookDetailFragment2 owner, String id) {
        this.owner = owner;
        this.type = "3";
        this.id = id;
        this.amountPerPage = "10";
        this.page = 1;
    }

    @Override
    public final String[] getNames() {
        String[] names = { "type", "account", "id", "amount_per_page", "page" };
        return names;
    }

    @Override
    public final String[] getValues() {
        // Values line up with getNames by index: type, account, id, amount_per_page, page.
        String[] values = {
                this.type,
                owner.app.account,
                this.id,
                this.amountPerPage,
                InflateAndTextHelpers.appendToString(new StringBuilder(), this.page, "") };
        return values;
    }
}
