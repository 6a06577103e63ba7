package app.ui;

import app.net.ApiTask;

public final class WriterPageParams implements ApiTask.ParamsProvider {
    public final String contentType;
    public final String amountPerPage;
    public final String page;
    public final AccountHolder4 owner;

    /**
     * Fixed request: content type "4", page 1, 10 items per page.
     */
    public WriterPageParams(AccountHolder4 source) {
        owner = source;
        contentType = "4";
        amountPerPage = "10";
        page = "1";
    }

    @Override public String[] getKeys() {
        return new String[]{"type", "account", "amount_per_page", "page", "writer_account"};
    }

    @Override public String[] getValues() {
        // The same account fills both "account" and "writer_account".
        return new String[]{contentType, owner.app.account, amountPerPage, page, owner.app.account};
    }
}
