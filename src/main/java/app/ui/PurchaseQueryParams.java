/*
 * Form fields for a purchase query: the host's account, a fixed type "P" and a fixed period value,
 * paired by index between getNames and getValues.
 */
package app.ui;

import app.net.OkHttpTask;

public final class PurchaseQueryParams implements OkHttpTask.FormParamProvider {
    public final BookInformationFragment host;

    public PurchaseQueryParams(BookInformationFragment host) {
        this.host = host;
    }

    @Override
    public String[] getValues() {
        return new String[]{this.host.app.account, "P", ""};
    }

    @Override
    public String[] getNames() {
        return new String[]{"account", "type", "period"};
    }
}
