/*
 * Supplies the two form fields for a request made on behalf of a UserInfoAdapter: the app's
 * account and a fixed action value.
 */
package app.userinfo;

import app.net.OkHttpTask;

public final class ActionParamsProvider implements OkHttpTask.FormParamProvider {
    public final UserInfoAdapter owner;

    public ActionParamsProvider(UserInfoAdapter owner) {
        this.owner = owner;
    }

    @Override
    public String[] getValues() {
        // Values line up by index with getNames, so the account pairs with "account" and "select"
        // with "action".
        return new String[]{owner.app.account, "select"};
    }

    @Override
    public String[] getNames() {
        return new String[]{"account", "action"};
    }
}
