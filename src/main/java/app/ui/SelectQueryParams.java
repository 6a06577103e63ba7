package app.ui;

import app.net.OkHttpTask;

public final class SelectQueryParams implements OkHttpTask.FormParamProvider {
    public final String account;

    public SelectQueryParams(String account) {
        this.account = account;
    }

    /*
     * 參數2：執行動作 select
     */
    @Override
    public final String[] getValues() {
        // The order must match getNames: account pairs with "account" and "select" with "action".
        return new String[]{account, "select"};
    }

    @Override
    public final String[] getNames() {
        return new String[]{"account", "action"};
    }
}
