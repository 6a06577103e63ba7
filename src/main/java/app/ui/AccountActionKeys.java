/*
 * Supplies form fields for a request: the names account and action, paired by index with the app's
 * account and the fixed value select, so both arrays must keep the same order.
 */
package app.ui;

import app.net.OkHttpTask;

public class AccountActionKeys implements OkHttpTask.FormParamProvider {
    private final SearchViewPagerFragment adapterOwner;

    AccountActionKeys(SearchViewPagerFragment adapterOwner) {
        this.adapterOwner = adapterOwner;
    }

    @Override
    public String[] getValues() {
        return new String[]{adapterOwner.app.account, "select"};
    }

    @Override
    public String[] getNames() {
        return new String[]{"account", "action"};
    }
}
