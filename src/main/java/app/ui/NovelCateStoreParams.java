/*
 * Supplies form fields for a category-store request: id is the app's current book, order_by is
 * always "newest", and account is the constructor's value.
 */
package app.ui;

import app.navigation.LogAndDialogHelpers;
import app.net.OkHttpTask;

public final class NovelCateStoreParams implements OkHttpTask.FormParamProvider {
	public final NovelCategoryStoreFragment pager;
	public final String account;

	public NovelCateStoreParams(NovelCategoryStoreFragment pager, String account) {
		this.pager = pager;
		this.account = account;
	}

	@Override
	public String[] getValues() {
		StringBuilder builder = new StringBuilder();
		LogAndDialogHelpers.appendAndLog(builder, pager.app.account == null, "", "NovelCateStorePager");

		return new String[]{pager.app.bookId, "newest", account};
	}

	@Override
	public String[] getNames() {
		// Names pair with values by index, so both arrays must keep the same order.
		return new String[]{"id", "order_by", "account"};
	}
}
