package app.ui;

import app.navigation.LogAndDialogHelpers;
import app.net.OkHttpTask;

public final class SeeMoreParams implements OkHttpTask.FormParamProvider {
    public final HomeSeeMoreFragment fragment;
    public final String account;

    public SeeMoreParams(HomeSeeMoreFragment fragment, String account) {
        this.fragment = fragment;
        this.account = account;
    }

    /**
     * Sends app.bookId, the fixed order "newest" and the account given to the constructor, paired
     * by index with getNames.
     */
    @Override
    public String[] getValues() {
        StringBuilder nValueStr = new StringBuilder();
        LogAndDialogHelpers.appendAndLog(nValueStr, fragment.app.account == null, "", "HomeSeeMore");

        return new String[]{fragment.app.bookId, "newest", account};
    }

    @Override
    public String[] getNames() {
        return new String[]{"id", "order_by", "account"};
    }
}
