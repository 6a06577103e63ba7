/*
 * Supplies the form fields account and action=select. The account is read from the owning
 * fragment's app on each call, paired by index with the names.
 */
package app.ui;

import app.net.OkHttpTask;

public final class SelectParams3 implements OkHttpTask.FormParamProvider {
    public final HomeStoreNoTabFragment owner;

    public SelectParams3(HomeStoreNoTabFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public String[] getValues() {
        return new String[]{owner.app.account, "select"};
    }

    @Override
    public String[] getNames() {
        return new String[]{"account", "action"};
    }
}
