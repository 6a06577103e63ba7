package app.ui;

import app.net.ApiTask;

/**
 * Asks for the "select" action on the logged-in account of the given page.
 */
public final class AccountParams implements ApiTask.ParamsProvider {
    public final BookDetailPage source;
    public AccountParams(BookDetailPage owner) { source = owner; }

    @Override public String[] getKeys() { return new String[]{"account", "action"}; }
    @Override public String[] getValues() { return new String[]{source.app.account, "select"}; }
}
