/*
 * Supplies the account and action form fields for an OkHttpTask request. The account is read from
 * the owner fragment's app each time getValues runs, and the action is always "select".
 */
package app.ui;

import app.net.OkHttpTask;

public final class AccountActionParams3 implements OkHttpTask.FormParamProvider {
    public final UserInfoModifyFragment owner;

    public AccountActionParams3(UserInfoModifyFragment ownerVal) {
        this.owner = ownerVal;
    }

    @Override
    public final String[] getValues() {
        return new String[]{this.owner.app.account, "select"};
    }

    @Override
    public final String[] getNames() {
        return new String[]{"account", "action"};
    }
}
