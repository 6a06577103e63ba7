/*
 * Supplies three form fields for a request: the owner app's account, read fresh on each getValues
 * call, then type "S" and period "-1", matching getNames by index.
 */
package app.ui;

import app.net.OkHttpTask;

public final class AccountPeriodParams2 implements OkHttpTask.FormParamProvider {

    public final HomeFragment owner;

    public AccountPeriodParams2(HomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public String[] getValues() {
        return new String[]{owner.app.account, "S", "-1"};
    }

    @Override
    public String[] getNames() {
        return new String[]{"account", "type", "period"};
    }
}
