package app.ui;

import app.navigation.LogAndDialogHelpers;
import app.net.OkHttpTask;

public final class ChapterParams3 implements OkHttpTask.FormParamProvider {
    public final LeaderboardAdapter2 owner;
    public final String account;

    public ChapterParams3(LeaderboardAdapter2 adapter, String account) {
        this.owner = adapter;
        this.account = account;
    }

    @Override
    public final String[] getValues() {
        StringBuilder stringBuilder = new StringBuilder();
        LeaderboardAdapter2 owner = this.owner;
        LogAndDialogHelpers.appendAndLog(stringBuilder, owner.app.account == null, "", "ViewFrag1LeaboardAdpt");
        // Values line up by index with getNames: id is app.bookId, order_by is "chapter", and
        // account is the given string.
        return new String[]{owner.app.bookId, "chapter", account};
    }

    @Override
    public final String[] getNames() {
        return new String[]{"id", "order_by", "account"};
    }
}
