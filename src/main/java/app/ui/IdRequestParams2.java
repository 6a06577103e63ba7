package app.ui;

import app.net.OkHttpTask;

/**
 * Reads app.bookId each time getValues runs, so it sends whatever id is current at that
 * moment.
 */
public final class IdRequestParams2 implements OkHttpTask.FormParamProvider {

    public final SearchViewPagerFragment owner;

    public IdRequestParams2(SearchViewPagerFragment owner) {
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
