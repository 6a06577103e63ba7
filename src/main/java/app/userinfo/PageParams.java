/*
 * Supplies the paged form fields for a request: type "3", app.account, the given id, 10 per page
 * and page 1. Because type, amountPerPage and page are final constants, every instance sends page
 * 1 with amount_per_page 10; the page number goes through appendToString before it is sent.
 */
package app.userinfo;

import app.navigation.InflateAndTextHelpers;
import app.net.OkHttpTask;

public final class PageParams implements OkHttpTask.FormParamProvider {
	public final UserInfoAdapter owner;
	public final String type = "3";
	public final String id;
    public final String amountPerPage = "10";
	public final int page = 1;

	public PageParams(UserInfoAdapter userInfoAdapter, String id) {
		owner = userInfoAdapter;
		this.id = id;
	}

	@Override
	public final String[] getValues() {
        return new String[] { type, owner.app.account, id, amountPerPage, InflateAndTextHelpers.appendToString(new StringBuilder(), page, "") };
    }
	@Override
	public final String[] getNames() {
        return new String[] { "type", "account", "id", "amount_per_page", "page" };
    }
}
