/*
 * Supplies two form fields, the given account and an action of "select"; getValues and getNames
 * pair up by array index, so their order must stay aligned.
 */
package app.userinfo;

import app.net.OkHttpTask;

public final class ActionParams implements OkHttpTask.FormParamProvider {
	public final String account;

	public ActionParams(String account) {
		this.account = account;
	}

    @Override
    public final String[] getValues() {
        return new String[] { account, "select" };
    }

    @Override
    public final String[] getNames() {
        return new String[] { "account", "action" };
    }
}
