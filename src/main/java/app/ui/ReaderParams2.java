/*
 * Sends type "5", fixed in the constructor, with the reader's account. The account is read from
 * the adapter's app at each getValues call, not once.
 */
package app.ui;

import app.net.OkHttpTask;

public final class ReaderParams2 implements OkHttpTask.FormParamProvider {
    public final FollowAuthorAdapter presenter;
    public final String type;

    public ReaderParams2(FollowAuthorAdapter presenter) {
        this.presenter = presenter;
        this.type = "5";
    }

    @Override
    public final String[] getValues() {
        return new String[]{type, presenter.app.account};
    }

    @Override
    public final String[] getNames() {
        return new String[]{"type", "reader_account"};
    }
}
