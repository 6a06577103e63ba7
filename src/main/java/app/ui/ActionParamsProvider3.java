/*
 * Supplies the form fields for a select request on one account. getNames and getValues return
 * parallel arrays that pair up by index.
 */
package app.ui;

import app.net.OkHttpTask;

public final class ActionParamsProvider3 implements OkHttpTask.FormParamProvider {
    public final String account;

    public ActionParamsProvider3(String account) {
        this.account = account;
    }

    @Override
    public final String[] getValues() {
        return new String[]{account, "select"};
    }

    @Override
    public final String[] getNames() {
        return new String[]{"account", "action"};
    }
}
