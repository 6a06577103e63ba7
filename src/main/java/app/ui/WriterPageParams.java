/*
 * Form fields for a paged request of type "4", asking for page 1 with 10 items. The fragment's
 * app.account is sent both as account and as writer_account.
 */
package app.ui;

import app.net.OkHttpTask;

public final class WriterPageParams implements OkHttpTask.FormParamProvider {
    public final String contentType;
    public final String amountPerPage;
    public final String page;
    public final MessageFragment owner;

    public WriterPageParams(MessageFragment source) {
        owner = source;
        contentType = "4";
        amountPerPage = "10";
        page = "1";
    }

    @Override public String[] getNames() {
        return new String[]{"type", "account", "amount_per_page", "page", "writer_account"};
    }

    @Override public String[] getValues() {
        // app.account is read on every call, so a later change to it shows up here. The other
        // three values are fixed at construction.
        return new String[]{contentType, owner.app.account, amountPerPage, page, owner.app.account};
    }
}
