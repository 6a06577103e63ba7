package app.ui;

import app.net.OkHttpTask;

/**
 * Parameters for a select query, ten items per page, for the given account and page; values pair
 * with getNames by position.
 */
public final class ActPointRequest
        implements OkHttpTask.FormParamProvider {

    public final String action;
    public final String account;
    public final String amountPerPage;
    public final String page;

    public ActPointRequest(
            String account,
            String page
    ) {
        this.action = "select";
        this.account = account;
        this.amountPerPage = "10";
        this.page = page;
    }

    @Override
    public final String[] getNames() {
        return new String[]{
                "action",
                "account",
                "amount_per_page",
                "page"
        };
    }

    @Override
    public final String[] getValues() {
        return new String[]{
                action,
                account,
                amountPerPage,
                page
        };
    }
}
