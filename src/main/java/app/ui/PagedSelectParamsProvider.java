/*
 * Builds the form fields for a select request on one account, fixed to the first page with 10
 * items per page.
 */
package app.ui;

import app.net.OkHttpTask;

public final class PagedSelectParamsProvider implements OkHttpTask.FormParamProvider {
    public final String action;
    public final String account;
    public final String amountPerPage;
    public final String page;

    public PagedSelectParamsProvider(String account) {
        this.action = "select";
        this.account = account;
        this.amountPerPage = "10";
        this.page = "1";
    }

    @Override
    public final String[] getValues() {
        // Values line up by index with getNames, so reordering one array needs the same change in
        // the other.
        return new String[]{action, account, amountPerPage, page};
    }

    @Override
    public final String[] getNames() {
        return new String[]{"action", "account", "amount_per_page", "page"};
    }
}
