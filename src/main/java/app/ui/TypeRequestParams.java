/*
 * Supplies two form fields: the constructor's key under "account" and the fixed text "10" under
 * "type", paired by index.
 */
package app.ui;

import app.net.OkHttpTask;

public final class TypeRequestParams implements OkHttpTask.FormParamProvider {
    public final String key;
    public final String pageSize;

    public TypeRequestParams(String key) {
        this.key = key;
        this.pageSize = "10";
    }

    @Override
    public final String[] getValues() {
        return new String[]{key, pageSize};
    }

    @Override
    public final String[] getNames() {
        return new String[]{"account", "type"};
    }
}
