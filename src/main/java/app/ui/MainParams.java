/*
 * Builds the "id", "order_by" and "account" form fields for an OkHttpTask request from
 * MainActivity. The book id is read from App when getValues runs.
 */
package app.ui;

import app.navigation.LogAndDialogHelpers;
import app.net.OkHttpTask;

import com.galmebex.ccstore.MainActivity;

public final class MainParams implements OkHttpTask.FormParamProvider {
    public final MainActivity activity;
    public final String account;

    public MainParams(MainActivity activity, String account) {
        this.activity = activity;
        this.account = account;
    }

    /**
     * Sends app.bookId, the fixed order "newest" and the account given to the constructor, paired
     * by index with getNames.
     */
    @Override
    public String[] getValues() {
        StringBuilder nValueStr = new StringBuilder();
        int currentPage = MainActivity.DEFAULT_FLAG;
        // Passes whether app.account is null to LogAndDialogHelpers.appendAndLog under the
        // "MainActivity" tag. The account actually sent is the constructor's, not app.account.
        LogAndDialogHelpers.appendAndLog(nValueStr, activity.app.account == null, "", "MainActivity");

        return new String[]{activity.app.bookId, "newest", account};
    }

    @Override
    public String[] getNames() {
        return new String[]{"id", "order_by", "account"};
    }
}
