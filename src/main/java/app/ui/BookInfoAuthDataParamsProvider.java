/*
 * Supplies the form fields for an OkHttpTask as two parallel arrays, where each name sits at the
 * same index as its value. The fields are id from app.bookId, order_by fixed to "newest", and the
 * account passed to the constructor.
 */
package app.ui;

import app.navigation.LogAndDialogHelpers;
import app.net.OkHttpTask;

public final class BookInfoAuthDataParamsProvider implements OkHttpTask.FormParamProvider {

    public final BookInfoAuthorFragment owner;
    public final String account;

    public BookInfoAuthDataParamsProvider ( final BookInfoAuthorFragment owner, String account) {
        this.owner = owner;
        this.account = account;
    }

    @Override
    public String[] getValues () {

        StringBuilder builder = new StringBuilder();
        // The null check on app.bookInfo only feeds a log line; the values are returned either
        // way.
        LogAndDialogHelpers.appendAndLog(builder, owner.app.bookInfo == null, "", "BookInfoAuthDataBkPager");

        // The order here must stay aligned with getNames, because the pairing is by index.
        return new String[]{
                owner.app.bookId,
                "newest",
                account
        };

    }

    @Override
    public String[] getNames () {

        return new String[]{
                "id",
                "order_by",
                "account"
        };
    }
}
