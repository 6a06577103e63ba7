/*
 * Form fields for a request about the app's current book: its id, order "chapter", the account
 * passed at construction, and paging values. The account sent is the constructor argument;
 * app.account only decides the null flag given to LogAndDialogHelpers.appendAndLog with the tag
 * HomeSeeMore.
 */
package app.ui;

import app.navigation.LogAndDialogHelpers;
import app.net.OkHttpTask;

public final class HomeSeeMoreParams implements OkHttpTask.FormParamProvider {

    public final HomeSeeMoreFragment holder;
    public final String account;

    public HomeSeeMoreParams(final HomeSeeMoreFragment holder, final String account) {
        this.holder = holder;
        this.account = account;
    }

    @Override
    public String[] getValues() {
        StringBuilder builder = new StringBuilder();
        LogAndDialogHelpers.appendAndLog(builder, holder.app.account == null, "", "HomeSeeMore");
        // Values pair with the keys by position: account goes under "account", ordered by
        // "chapter", 5 per page, page 1.
        return new String[] {holder.app.bookId, "chapter", account, "5", "1"};
    }

    @Override
    public String[] getNames() {
        return new String[]{"id", "order_by", "account", "amount_per_page", "page"};
    }
}
