/*
 * Supplies one form field, account, to an OkHttpTask request; the names and values arrays pair by
 * index.
 */
package app.ui;

import com.galmebex.ccstore.MainActivity;

import app.net.OkHttpTask;

public final class AccountRequestParams implements OkHttpTask.FormParamProvider {

    public final MainActivity activity;

    public AccountRequestParams(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final String[] getValues() {
        int flag = MainActivity.DEFAULT_FLAG;
        // Reads app.account each time the request is built, so a later account change is picked
        // up.
        return new String[]{this.activity.app.account};
    }

    @Override
    public final String[] getNames() {
        return new String[]{"account"};
    }
}
