/*
 * Builds three form fields for a MessageAdapter request ordered "newest": the shared book id, read
 * at each call, and the account captured at construction. Values pair with names by array index.
 */
package app.ui;

import app.navigation.LogAndDialogHelpers;
import app.net.OkHttpTask;

public final class BookInfoAuthMessagePageParams implements OkHttpTask.FormParamProvider {

    public final MessageAdapter owner;
    public final String         account;

    public BookInfoAuthMessagePageParams(MessageAdapter owner, String account) {
        this.owner = owner;
        this.account = account;
    }

    @Override
    public final String[] getValues() {
        StringBuilder builder = new StringBuilder();
        MessageAdapter owner = this.owner;

        // The local builder is never read after this call, so this step has no effect on the
        // returned values.
        LogAndDialogHelpers.appendAndLog(builder, owner.app.account == null, "", "BookInfoAuthMsgPgAdpt");

        return new String[]{owner.app.bookId,
                "newest",
                account};
    }

    @Override
    public final String[] getNames() {
        return new String[]{"id",
                "order_by",
                "account"};
    }
}
