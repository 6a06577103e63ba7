/*
 * Supplies the type and writer_account form fields in matching order. type is fixed at "4" and
 * writer_account is given at construction.
 */
package app.ui;

import app.net.OkHttpTask;

public final class WriterParams implements OkHttpTask.FormParamProvider {
    @Override
    public final String[] getValues() {
        return new String[]{this.type, this.writerAccount};
    }

    @Override
    public final String[] getNames() {
        return new String[]{"type", "writer_account"};
    }

    public WriterParams(String writerAccount) {
        this.type = "4";
        this.writerAccount = writerAccount;
    }

    public final String type;
    public final String writerAccount;
}
