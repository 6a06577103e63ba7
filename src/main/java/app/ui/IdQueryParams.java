/*
 * Supplies one form field, id, whose value is read from fragment.app.bookId each time getValues is
 * called.
 */
package app.ui;

import app.net.OkHttpTask;

//        作品 ID          id =  -
public final class IdQueryParams implements OkHttpTask.FormParamProvider {

    public final LeaderboardFragment fragment;

    public IdQueryParams(LeaderboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final String[] getValues() {
        return new String[]{fragment.app.bookId};
    }

    @Override
    public final String[] getNames() {
        return new String[]{"id"};
    }
}
