/*
 * Supplies the id, order_by and account form fields for a request, with order_by fixed to newest.
 */
package app.ui;

import app.navigation.LogAndDialogHelpers;
import app.net.OkHttpTask;

public final class NewestOrderParams implements OkHttpTask.FormParamProvider {
    public final BookDetailFragment2 owner;
    public final String account;

    public NewestOrderParams(BookDetailFragment2 owner, String account)
    {
        this.owner = owner;
        this.account = account;
    }

    @Override public String[] getNames()
    {
        return new String[]{"id", "order_by", "account"};
    }

    @Override public String[] getValues()
    {
        StringBuilder sb = new StringBuilder();
        LogAndDialogHelpers.appendAndLog(sb, this.owner.app.account == null, "", "ViewFragment1");
        // The account field comes from the constructor argument, not from app.account, which is
        // only passed to the logging helper as a null check.
        return new String[]{this.owner.app.bookId, "newest", this.account};
    }
}
