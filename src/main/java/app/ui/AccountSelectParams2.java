/*
 * Supplies two form fields for an OkHttpTask request, reading the account from the host fragment's
 * app on each getValues call; values and names pair by index.
 */
package app.ui;

import app.net.OkHttpTask;

/* 帳戶選擇參數 */
public final class AccountSelectParams2 implements OkHttpTask.FormParamProvider {
    public final NovelCategoryStoreFragment host;

    public AccountSelectParams2(NovelCategoryStoreFragment host) { this.host = host; }

    @Override
    public String[] getValues() {
        return new String[]{host.app.account, "select"};
    }

    @Override
    public String[] getNames() {
        return new String[]{"account", "action"};
    }
}
