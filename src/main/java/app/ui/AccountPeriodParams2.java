package app.ui;

import app.net.OkHttpTask;

public final class AccountPeriodParams2 implements OkHttpTask.ParamsProvider {

    public final HomeFragment2 book;

    public AccountPeriodParams2(HomeFragment2 book) {
        this.book = book;
    }

    @Override
    public String[] getValues() {
        // Matched by index to getNames: the account, type "S", period "-1".
        return new String[]{book.app.account, "S", "-1"};
    }

    @Override
    public String[] getNames() {
        return new String[]{"account", "type", "period"};
    }
}
