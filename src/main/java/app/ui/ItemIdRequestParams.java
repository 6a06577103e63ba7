/*
 * Builds a single form field, "id", holding the shared book id, which is read from
 * HomeStoreNoTabFragment's app state at each getValues call.
 */
package app.ui;

import app.net.OkHttpTask;

public final class ItemIdRequestParams implements OkHttpTask.FormParamProvider {

    public final HomeStoreNoTabFragment owner;

    public ItemIdRequestParams(HomeStoreNoTabFragment owner) {
        this.owner = owner;
    }

    @Override
    public final String[] getValues() {
        return new String[]{owner.app.bookId};
    }

    @Override
    public final String[] getNames() {
        return new String[]{"id"};
    }
}
