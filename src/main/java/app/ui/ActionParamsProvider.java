/*
 * Supplies the form fields for a select request on the owner fragment's account. getValues pairs
 * with getNames by position and reads the account from the owner's app on each call.
 */
package app.ui;

import app.net.OkHttpTask;

public final class ActionParamsProvider
        implements OkHttpTask.FormParamProvider {

    public final BookCategoryStoreViewPagerFragment owner;

    public ActionParamsProvider(BookCategoryStoreViewPagerFragment owner) {
        this.owner = owner;
    }

    @Override
    public final String[] getNames() {
        return new String[] {"account", "action"};
    }

    @Override
    public final String[] getValues() {
        return new String[]{
                owner.app.account,
                "select"
        };
    }
}
