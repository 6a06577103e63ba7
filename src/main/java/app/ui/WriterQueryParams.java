/*
 * Supplies the form fields type and writer_account. type is fixed at "4" for every instance, and
 * the account comes from the constructor.
 */
package app.ui;

import app.net.OkHttpTask;

//                      type =   4
//        作者帳號          writer_account = -
public final class WriterQueryParams implements OkHttpTask.FormParamProvider {

    public final String type;
    public final String writerAccount;

    public WriterQueryParams(String writerAccount) {
        this.type = "4";
        this.writerAccount = writerAccount;
    }

    @Override
    public final String[] getValues() {
        // The order must match getNames: type first, then writer_account.
        return new String[]{type, writerAccount};
    }

    @Override
    public final String[] getNames() {
        return new String[]{"type", "writer_account"};
    }
}
