package app.ui;

import app.net.OkHttpTask;

public final class WriterAccountParams2 implements OkHttpTask.FormParamProvider {
    public final String type = "4";
    public final String writerAccount;

    public WriterAccountParams2(String writerAccount) {
        this.writerAccount = writerAccount;
    }

    @Override
    public final String[] getValues() {
        // Values line up by index with getNames: type is "4" and writer_account is the given
        // account.
        return new String[]{this.type, this.writerAccount};
    }

    @Override
    public final String[] getNames() {
        return new String[]{"type", "writer_account"};
    }
}
