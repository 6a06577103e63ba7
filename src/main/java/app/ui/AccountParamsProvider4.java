/*
 * Supplies the form fields for an OkHttpTask request: the names account and type are paired by
 * position with the fragment's writerAccount, read at call time, and the fixed type value "10".
 */
package app.ui;

import app.net.OkHttpTask;

public final class AccountParamsProvider4 implements OkHttpTask.FormParamProvider {
    public final AuthorDataFragment holder;
    public final String typeValue;

    public AccountParamsProvider4(AuthorDataFragment holder) {
        this.holder = holder;
        this.typeValue = "10";
    }

    @Override
    public final String[] getValues() {
        return new String[]{holder.writerAccount, typeValue};
    }

    @Override
    public final String[] getNames() {
        return new String[]{"account", "type"};
    }
}
