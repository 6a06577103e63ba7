/*
 * Supplies the form fields account=accountId and action=select; getNames and getValues pair by
 * index, so their orders must match.
 */
package app.ui;

import app.net.OkHttpTask;

public final class RequestParams implements OkHttpTask.FormParamProvider {
    public final String accountId;
    public RequestParams(String accountId) {
        this.accountId = accountId;
    }
    @Override
    public String[] getValues() {
        return new String[]{accountId, "select"};
    }
    @Override
    public String[] getNames() {
        return new String[]{"account", "action"};
    }
}
