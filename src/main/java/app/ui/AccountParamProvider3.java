/*
 * Supplies the form fields for an account request: the names "account" and "action" pair by index
 * with the activity's current account and the fixed action "select".
 */
package app.ui;

import com.galmebex.ccstore.MainActivity;

import app.net.OkHttpTask;

public final class AccountParamProvider3 implements OkHttpTask.FormParamProvider {
    public final MainActivity activity;

    public AccountParamProvider3(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final String[] getValues() {
        String[] values = new String[2];
        values[0] = this.activity.app.account;
        values[1] = "select";
        return values;
    }

    @Override
    public final String[] getNames() {
        return new String[]{"account", "action"};
    }
}
