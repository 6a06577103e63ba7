/*
 * Supplies the account from the fragment's app.account, a type of "P" and an empty period as form
 * fields, the same fields AccountPeriodParams builds for ReserveValueFragment.
 */
package app.userinfo;

import app.net.OkHttpTask;

public final class UserPeriodParams implements OkHttpTask.FormParamProvider {
	public final UserInfoActivityFragment owner;

	public UserPeriodParams(UserInfoActivityFragment userInfoActivityFragment) {
		owner = userInfoActivityFragment;
	}

	@Override
	public final String[] getValues() {
        return new String[] { owner.app.account, "P", "" };
    }
	@Override
	public final String[] getNames() {
        return new String[] { "account", "type", "period" };
    }
}
