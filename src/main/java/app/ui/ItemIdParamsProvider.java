/*
 * Supplies a single id form field holding the app's bookId, read through the owner fragment's app
 * each time values are requested.
 */
package app.ui;

import app.net.OkHttpTask;

public final class ItemIdParamsProvider
        implements OkHttpTask.FormParamProvider {

    public final HomeSeeMoreFragment owner;

    public ItemIdParamsProvider(HomeSeeMoreFragment owner) {
        this.owner = owner;
    }

    @Override
    public final String[] getNames() {
        return new String[] {"id"};
    }

    @Override
    public final String[] getValues() {
        return new String[] {owner.app.bookId};
    }
}
