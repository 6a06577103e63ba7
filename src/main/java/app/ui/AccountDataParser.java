/*
 * Supplies the form fields for an OkHttpTask request as two parallel arrays. getNames and
 * getValues pair the activity app's account with the fixed action value "select".
 */
package app.ui;

import com.galmebex.ccstore.MainActivity;

import app.net.OkHttpTask;

public final class AccountDataParser implements OkHttpTask.FormParamProvider {
    public final MainActivity activity;

    public AccountDataParser(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final String[] getValues() {
        String account = activity.app.account;

        return new String[] {account, "select"} ;
    }

    @Override
    public final  String[] getNames() {
        return new String[] {"account", "action"};
    }
}
