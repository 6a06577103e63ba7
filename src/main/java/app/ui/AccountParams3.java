/*
 * Supplies one form field, account, read from the owning editor fragment's app whenever OkHttpTask
 * asks for values, matched to its name by index.
 */
package app.ui;

import app.net.OkHttpTask;

public final class AccountParams3 implements OkHttpTask.FormParamProvider {
    public final EditorHomeFragment owner;

    public AccountParams3(EditorHomeFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public String[] getValues() {
        return new String[]{this.owner.app.account};
    }

    @Override
    public String[] getNames() {
        return new String[]{"account"};
    }
}
