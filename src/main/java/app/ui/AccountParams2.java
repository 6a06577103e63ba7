package app.ui;

import app.net.OkHttpTask;

/**
 * Account query: the app account, type "B" and period "-1". Names and values pair by index.
 */
public final class AccountParams2 implements OkHttpTask.FormParamProvider {
    public final HomeFragment fragment;

    public AccountParams2(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public final String[] getValues() {
        return new String[]{this.fragment.app.account, "B", "-1"};
    }

    @Override
    public final String[] getNames() {
        return new String[]{"account", "type", "period"};
    }
}
