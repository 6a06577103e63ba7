/*
 * Supplies five form fields for a paged request. type is fixed at "3", account comes from the
 * adapter's app, id is given at construction, amount_per_page is ten and page is 1.
 */
package app.ui;

import app.navigation.InflateAndTextHelpers;
import app.net.OkHttpTask;

public final class PageRequestParams2 implements OkHttpTask.FormParamProvider {
    public final String type;
    public final String id;
    public final String amountPerPage;
    public final int page;

    @Override
    public final String[] getValues() {
        // account is read from the adapter's app on every call, while the other four values are
        // fixed at construction. The page number gets its text form through appendToString.
        return new String[]{this.type, this.owner.app.account, this.id, this.amountPerPage, InflateAndTextHelpers.appendToString(new StringBuilder(), this.page, "")};
    }

    @Override
    public final String[] getNames() {
        return new String[]{"type", "account", "id", "amount_per_page", "page"};
    }

    public PageRequestParams2(MessageDynamicAdapter adapter, String id) {
        this.owner = adapter;
        this.type = "3";
        this.id = id;
        this.amountPerPage = "10";
        this.page = 1;
    }

    public final MessageDynamicAdapter owner;
}
