/*
 * Form fields type "5" and reader_account for an OkHttpTask request; the account is read from the
 * fragment's app on each getValues call and matched by index with names.
 */
package app.ui;

import app.net.OkHttpTask;

public final class ReaderParams implements OkHttpTask.FormParamProvider {
    public final MessageFragment reader;
    public final String typeValue;

    public ReaderParams(MessageFragment reader) { this.reader = reader; this.typeValue = "5"; }

    @Override
    public String[] getValues() {
        return new String[]{typeValue, reader.app.account};
    }

    @Override
    public String[] getNames() {
        return new String[]{"type", "reader_account"};
    }
}
