/*
 * Supplies form fields for an author-data request: id is the app's current book, order_by is
 * always "newest", and account is the constructor's value.
 */
package app.ui;

import app.navigation.LogAndDialogHelpers;
import app.net.OkHttpTask;

public final class AuthorDataPagerParams implements OkHttpTask.FormParamProvider {
	public final AuthorDataAdapter fragment;
	public final String account;

	public AuthorDataPagerParams(AuthorDataAdapter fragment, String account) {
		this.fragment = fragment;
		this.account = account;
	}

	@Override
	public String[] getValues() {
		StringBuilder builder = new StringBuilder();
		LogAndDialogHelpers.appendAndLog(builder, fragment.app.account == null, "", "BookInfoAuthDataPgAdpt");

		return new String[]{fragment.app.bookId, "newest", account};
	}

	@Override
	public String[] getNames() {
		// Names pair with values by index, so both arrays must keep the same order.
		return new String[]{"id", "order_by", "account"};
	}
}
