/*
 * Supplies OkHttpTask form fields account, type and period. The fragment's app.account is read at
 * call time; type "B" and period "-1" are fixed.
 */
package app.ui;

import app.net.OkHttpTask;

public final class PeriodRequestParams implements OkHttpTask.FormParamProvider {
    public final TransactionRecordsFragment userHolder;

    public PeriodRequestParams(TransactionRecordsFragment userHolder) {
        this.userHolder = userHolder;
    }

    @Override
    public String[] getValues() {
        return new String[]{userHolder.app.account, "B", "-1"};
    }

    @Override
    public String[] getNames() {
        return new String[]{"account", "type", "period"};
    }
}
