/*
 * Supplies the reader account request's form fields: the app's current account and two fixed
 * values, named in the same order.
 */
package app.userinfo;

import app.net.OkHttpTask;

/**
 * Reader account params.
 */
public final class ReaderAccountParams implements OkHttpTask.FormParamProvider {

    public final UserInfoReaderAdapter adapter;

    public ReaderAccountParams(UserInfoReaderAdapter readerAdapter) {
        adapter = readerAdapter;
    }

    /**
     * Values pair with getNames by index, so both arrays must keep the same order.
     */
    @Override
    public String[] getValues() {
        return new String[]{
            adapter.app.account,
            "B",
            "-1"
        };
    }

    @Override
    public String[] getNames() {
        return new String[]{
            "account",
            "type",
            "period"
        };
    }
}
