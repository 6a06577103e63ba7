package app.ui;

import app.net.OkHttpTask;

/**
 * Sends app.bookId as "id", read on each call rather than at construction.
 */
public final class GroupIdParamsProvider implements OkHttpTask.FormParamProvider {

    public final HomeFragment fragment;

    public GroupIdParamsProvider(HomeFragment homeFragment2) {
        this.fragment = homeFragment2;
    }

    @Override
    public final String[] getValues() {
        return new String[]{this.fragment.app.bookId};
    }

    @Override
    public final String[] getNames() {
        return new String[]{"id"};
    }
}
