/*
 * Supplies the form fields for a ReserveValueFragment request: the account from app.account, a
 * type of "P" and an empty period, paired with getNames by index.
 */
package app.userinfo;

import app.net.OkHttpTask;

public final class AccountPeriodParams implements OkHttpTask.FormParamProvider {
	public final ReserveValueFragment owner;

	public AccountPeriodParams(ReserveValueFragment reserveValueFragment) {
		owner = reserveValueFragment;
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
