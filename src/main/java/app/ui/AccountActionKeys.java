package app.ui;

import app.net.OkHttpTask;

/**
 * Names and values pair by index, so both arrays must keep the same order.
 */
public class AccountActionKeys implements OkHttpTask.FormParamProvider {
    private final ContentRequest adapterOwner;

    AccountActionKeys(ContentRequest adapterOwner) {
        this.adapterOwner = adapterOwner;
    }

    @Override
    public String[] getValues() {
        return new String[]{adapterOwner.app.accountId, "select"};
    }

    @Override
    public String[] getNames() {
        return new String[]{"account", "action"};
    }
}
