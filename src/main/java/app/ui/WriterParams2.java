/*
 * Supplies three form fields for FollowAuthorAdapter: app.account, read each time getValues runs,
 * plus the type and writer account fixed at construction. They are paired by index with the names
 * account, type and writer_account.
 */
package app.ui;

import app.net.OkHttpTask;

public final class WriterParams2 implements OkHttpTask.FormParamProvider {
    public final FollowAuthorAdapter owner;
    public final String type;
    public final String writerAccount;

    public WriterParams2(FollowAuthorAdapter owner, String type, String writerAccount) {
        this.owner = owner;
        this.type = type;
        this.writerAccount = writerAccount;
    }

    @Override
    public String[] getValues() {
        return new String[]{this.owner.app.account, this.type, this.writerAccount};
    }

    @Override
    public String[] getNames() {
        return new String[]{"account", "type", "writer_account"};
    }
}
