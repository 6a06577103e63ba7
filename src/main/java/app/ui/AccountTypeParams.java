/*
 * Supplies two form fields for an OkHttpTask request, the given account and a fixed type of "10",
 * as name and value arrays in matching order.
 */
package app.ui;

import app.net.OkHttpTask;

public final class AccountTypeParams implements OkHttpTask.FormParamProvider {
	public final String account,
		type;

	public AccountTypeParams(String account) {
		this.account=account;
		type="10";
	}

	@Override
	public String[] getValues() {
		return new String[] {
			account,
			type
		};
	}

	@Override
	public String[] getNames() {
		return new String[] {
			"account",
			"type"
		};
	}
}
