/*
 * Supplies the form for the first page of a book's chapter list, five per page, ordered by
 * "chapter", for the book in app.selectedBookId.
 */
package app.ui;

import app.navigation.LogAndDialogHelpers;
import app.net.OkHttpTask;

public final class ChapterListParams4 implements OkHttpTask.FormParamProvider {
        public final BookCaseCloudAdapter presenter;
        public final String account;

        public ChapterListParams4(BookCaseCloudAdapter presenter, String account) {
            this.presenter = presenter;
            this.account = account;
        }

        @Override
        public final String[] getValues() {
            StringBuilder builder = new StringBuilder();
            // The builder filled here is not used afterwards. The account sent below is the
            // constructor argument, while app.account only feeds this call's null test.
            LogAndDialogHelpers.appendAndLog(builder, presenter.app.account == null, "", "SecondBookCaseCloudAdpt");
            return new String[]{presenter.app.selectedBookId, "chapter", account, "5", "1"};
        }

        @Override
        public final String[] getNames() {
            return new String[]{"id", "order_by", "account", "amount_per_page", "page"};
        }
    }
