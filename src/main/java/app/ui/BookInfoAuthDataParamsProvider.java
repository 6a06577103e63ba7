package app.ui;

import app.navigation.LogAndDialogHelpers;
import app.net.OkHttpTask;

/**
 * Form fields for the author data request. Values and names are matched by index: id is
 * app.bookId, order_by is "newest", and account is the account passed in.
 */
public final class BookInfoAuthDataParamsProvider implements OkHttpTask.FormParamProvider {

    public final BookInfoAuthorFragment bookInfo;
    public final String account;

    public BookInfoAuthDataParamsProvider ( final BookInfoAuthorFragment bookInfo, String account) {
        this.bookInfo = bookInfo;
        this.account = account;
    }

    @Override
    public String[] getValues () {

        StringBuilder builder = new StringBuilder();
        LogAndDialogHelpers.appendAndLog(builder, bookInfo.app.bookInfo == null, "", "BookInfoAuthDataBkPager");

        return new String[]{
                bookInfo.app.bookId,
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
