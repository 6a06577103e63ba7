/*
 * Supplies form fields that pair by index: "account" with the source fragment's current App
 * account, and "action" with the fixed value "select".
 */
package app.ui;

import app.net.OkHttpTask;

public final class ActionRequestParams2 implements OkHttpTask.FormParamProvider {
    public final HomeFragment source;

    public ActionRequestParams2(HomeFragment source) {
        this.source = source;
    }

    @Override
    public final String[] getValues() {
        String[] values = new String[]{source.app.account, "select"};
        return values;
    }

    @Override
    public final String[] getNames() {
        String[] names = new String[]{"account", "action"};
        return names;
    }
}
