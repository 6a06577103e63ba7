/*
 * Supplies OkHttpTask form fields type and writer_account, with type fixed at "4" and the account
 * given at construction.
 */
package app.ui;

import app.net.OkHttpTask;

public final class WriterRequestParams implements OkHttpTask.FormParamProvider {
    public final String type = "4";
    public final String writerAccount;

    public WriterRequestParams(String writerAccount) {
        this.writerAccount = writerAccount;
    }

    @Override
    public String[] getValues() {
        // Each call builds a new array; index 0 pairs with "type" and index 1 with
        // "writer_account".
        String[] values = new String[]{this.type, this.writerAccount};
        return values;
    }

    @Override
    public String[] getNames() {
        String[] names = new String[]{"type", "writer_account"};
        return names;
    }
}
