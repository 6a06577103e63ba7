package app.ui;

import app.navigation.LogAndDialogHelpers;
import app.net.OkHttpTask;

public final class LeaderboardParams implements OkHttpTask.FormParamProvider {
    public final LeaderboardFragment fragment;
    public final String account;

    public LeaderboardParams(LeaderboardFragment fragment, String account) {
        this.fragment = fragment;
        this.account = account;
    }

    /**
     * Sends app.bookId, the fixed order "newest" and the account given to the constructor, in the
     * order of getNames.
     */
    @Override
    public String[] getValues() {
        StringBuilder nValueStr = new StringBuilder();
        LogAndDialogHelpers.appendAndLog(nValueStr, fragment.app.account == null, "", "ViewFraLeaderboard");

        return new String[]{fragment.app.bookId, "newest", account};
    }

    @Override
    public String[] getNames() {
        return new String[]{"id", "order_by", "account"};
    }
}
