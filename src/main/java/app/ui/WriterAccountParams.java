/*
 * Supplies two form fields for an OkHttpTask request: type fixed at "4" and writer_account from
 * the constructor, paired by index with the names.
 */
package app.ui;

import app.net.OkHttpTask;

public final class WriterAccountParams implements OkHttpTask.FormParamProvider {
    public final String type = "4";
    public final String writerAccount;

    public WriterAccountParams(String writerAccount) {
        this.writerAccount = writerAccount;
    }

    @Override
    public String[] getNames() {
        return new String[]{"type", "writer_account"};
    }

    @Override
    public String[] getValues() {
        return new String[]{this.type, this.writerAccount};
    }
}
