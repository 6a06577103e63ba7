/*
 * Supplies the form fields for an OkHttpTask request, matched by array position: the owner
 * fragment's app account under "account" and the fixed value "9" under "type".
 */
package app.ui;

import app.net.OkHttpTask;

public final class AccountTypeParams2 implements OkHttpTask.FormParamProvider {

    public final MessageFollowBookFragment owner;

    public AccountTypeParams2(final MessageFollowBookFragment owner) {
        this.owner = owner;
    }

    @Override
    public String[] getValues() {
        return new String[]{owner.app.account, "9"};
    }

    @Override
    public String[] getNames() {
        return new String[]{"account", "type"};
    }
}
