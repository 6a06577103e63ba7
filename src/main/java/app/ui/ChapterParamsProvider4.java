/*
 * Builds the form fields for a request of the book's entries ordered by chapter, asking for page 1
 * with five items per page. Names and values are parallel arrays matched by index.
 */
package app.ui;

import app.navigation.LogAndDialogHelpers;
import app.net.OkHttpTask;

public final class ChapterParamsProvider4 implements OkHttpTask.FormParamProvider {
    public final String account;
    public final MessageAdapter owner;

    public ChapterParamsProvider4(MessageAdapter owner, String account) {
        this.owner = owner;
        this.account = account;
    }

    @Override
    public final String[] getNames() {
        String[] names = { "id", "order_by", "account", "amount_per_page", "page" };
        return names;
    }

    @Override
    public final String[] getValues() {
        StringBuilder sb = new StringBuilder();
        LogAndDialogHelpers.appendAndLog(sb, owner.app.account == null, "", "BookInfoAuthMsgPgAdpt");

        // The account sent is the one passed to the constructor, not owner.app.account.
        String[] values = {
                owner.app.bookId,     // bookId
                "chapter",
                account,
                "5",
                "1",
        };
        return values;
    }
}
