package app.ui;

import app.net.OkHttpTask;

public final class AccountQueryParams implements OkHttpTask.FormParamProvider {
    public final MessageAdapter holder;

    public AccountQueryParams(MessageAdapter holder) {
        this.holder = holder;
    }

    /*
     * 參數2：執行動作 select
     */
    @Override
    public final String[] getValues() {
        // The account is read from holder.app when values are requested; the order matches
        // getNames.
        return new String[]{holder.app.account, "select"};
    }

    @Override
    public final String[] getNames() {
        return new String[]{"account", "action"};
    }
}
