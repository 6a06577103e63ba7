/*
 * Builds the form for a transaction-records request: the account from the fragment's app, type
 * fixed to "P" and an empty period, paired with the names by index.
 */
package app.ui;

import app.net.OkHttpTask;

public final class AccountPeriodParams implements OkHttpTask.FormParamProvider {
    public final TransactionRecordsFragment owner;

    public AccountPeriodParams(TransactionRecordsFragment owner) {
        this.owner = owner;
    }

    @Override
    public String[] getValues() {
        return new String[]{this.owner.app.account, "P", ""};
    }

    @Override
    public String[] getNames() {
        return new String[]{"account", "type", "period"};
    }
}
