package app.ui;

import app.navigation.LogAndDialogHelpers;
import app.net.OkHttpTask;

public final class HomeParamsBuilder implements OkHttpTask.FormParamProvider {

    private final HomeStoreNoTabFragment fragment;
    private final String account;

    public HomeParamsBuilder(HomeStoreNoTabFragment fragment, String account) {
        this.fragment = fragment;
        this.account = account;
    }

    @Override
    public String[] getValues() {
        StringBuilder logVerify = new StringBuilder();
        LogAndDialogHelpers.appendAndLog(logVerify, fragment.app.account == null, "", "HomeStoreNoTab");
        // This sends the account passed in, not app.account. id carries the book id, and the
        // ordering is always "newest".
        return new String[]{fragment.app.bookId, "newest", account};
    }

    @Override
    public String[] getNames() {
        return new String[]{"id", "order_by", "account"};
    }
}
