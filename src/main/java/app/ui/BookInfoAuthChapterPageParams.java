/*
 * Builds the form fields for a chapter-ordered page request for an AuthorDataAdapter. The book id
 * comes from shared app state, the account was given at construction, and the page size and page
 * number are fixed strings. Index i of getValues belongs to index i of getNames.
 */
package app.ui;

import app.navigation.LogAndDialogHelpers;
import app.net.OkHttpTask;

public final class BookInfoAuthChapterPageParams implements OkHttpTask.FormParamProvider {

    public final AuthorDataAdapter owner;
    public final String            account;

    public BookInfoAuthChapterPageParams(AuthorDataAdapter owner, String account) {
        this.owner = owner;
        this.account = account;
    }

    @Override
    public final String[] getValues() {
        StringBuilder builder = new StringBuilder();
        AuthorDataAdapter owner = this.owner;

        // Passes whether the shared account is null to appendAndLog under this class's tag. The
        // builder is local and never read again, so the returned values do not depend on it.
        LogAndDialogHelpers.appendAndLog(builder, owner.app.account == null, "", "BookInfoAuthDataPgAdpt");

        return new String[]{owner.app.bookId,
                "chapter",
                account,
                "5",
                "1"};
    }

    @Override
    public final String[] getNames() {
        return new String[]{"id",
                "order_by",
                "account",
                "amount_per_page",
                "page"};
    }
}
