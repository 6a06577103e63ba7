package app.ui;

import app.net.ApiTask;

/**
 * Sends the owner's app bookId as the only "id" parameter.
 */
public final class FragmentIdParams implements ApiTask.ParamsProvider {
    public final AccountFragment owner;

    public FragmentIdParams(AccountFragment source) { owner = source; }

    @Override public String[] getKeys() { return new String[]{"id"}; }
    @Override public String[] getValues() { return new String[]{owner.app.bookId}; }
}
