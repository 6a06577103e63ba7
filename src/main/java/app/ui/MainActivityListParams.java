/*
 * Form fields for a paged, chapter-ordered request on the app's current book id. The values use
 * the account passed in rather than activity.app.account. activity.app.account only supplies the
 * null check handed to LogAndDialogHelpers.appendAndLog under the MainActivity tag.
 */
package app.ui;

import app.navigation.LogAndDialogHelpers;
import app.net.OkHttpTask;

import com.galmebex.ccstore.MainActivity;

public final class MainActivityListParams implements OkHttpTask.FormParamProvider {

    public final MainActivity activity;
    public final String account;

    public MainActivityListParams(final MainActivity activity, final String account) {
        this.activity = activity;
        this.account = account;
    }

    @Override
    public String[] getValues() {
        StringBuilder builder = new StringBuilder();
        LogAndDialogHelpers.appendAndLog(builder, activity.app.account == null, "", "MainActivity");
        // Values pair with the keys by position: account is sent as "account", order_by
        // "chapter", 5 items per page, page 1.
        return new String[] {activity.app.bookId, "chapter", account, "5", "1"};
    }

    @Override
    public String[] getNames() {
        return new String[]{"id", "order_by", "account", "amount_per_page", "page"};
    }
}
