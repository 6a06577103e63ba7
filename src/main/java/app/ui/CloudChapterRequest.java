package app.ui;

import app.navigation.LogAndDialogHelpers;
import app.net.OkHttpTask;

/**
 * 實作 OkHttpTask.FormParamProvider，提供請求參數
 */
public final class CloudChapterRequest implements OkHttpTask.FormParamProvider {

    public final BookCaseCloudAdapter owner;
    public final String account;
    public final String amountPerPage;
    public final String page;

    public CloudChapterRequest(BookCaseCloudAdapter owner, String account, String amountPerPage, String page) {
        this.owner = owner;
        this.account = account;
        this.amountPerPage = amountPerPage;
        this.page = page;
    }

    @Override
    public final String[] getValues() {
        StringBuilder sb = new StringBuilder();
        boolean noAccount = owner.app.account == null;
        LogAndDialogHelpers.appendAndLog(sb, noAccount, "", "SecondBookCaseCloudAdpt");

        // Values must stay in the same order as getNames: id, order_by, account, amount_per_page,
        // page. order_by is always "chapter", and id is the book tapped on the cloud shelf.
        return new String[]{owner.app.selectedBookId, "chapter", account, amountPerPage, page};
    }

    @Override
    public final String[] getNames() {
        return new String[]{"id", "order_by", "account", "amount_per_page", "page"};
    }
}
