/*
 * Form fields for a chapter-ordered request from MainActivity: the shared book id, read at each
 * call, the fixed order "chapter" and the account given at construction. Values pair with names by
 * index.
 */
package app.ui;

import app.navigation.LogAndDialogHelpers;
import com.galmebex.ccstore.MainActivity;

import app.net.OkHttpTask;

public final class ChapterRequestParams8 implements OkHttpTask.FormParamProvider {

    public final MainActivity activity;
    public final String       account;

    public ChapterRequestParams8(MainActivity activity, String account) {
        this.activity = activity;
        this.account = account;
    }

    @Override
    public final String[] getValues() {
        StringBuilder builder = new StringBuilder();
        // The local builder is never read afterward, so the returned values do not depend on this
        // call.
        LogAndDialogHelpers.appendAndLog(builder, activity.app.account == null, "", "MainActivity");

        return new String[]{activity.app.bookId,
                "chapter",
                account};
    }

    @Override
    public final String[] getNames() {
        return new String[]{"id",
                "order_by",
                "account"};
    }
}
