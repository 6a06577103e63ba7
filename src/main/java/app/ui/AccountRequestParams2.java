/*
 * Supplies the form fields for a request as two arrays that pair by index: the host's current App
 * account under "account" and its projectUid, turned into text, under "project_uid". Both values
 * are read again from App on every call.
 */
package app.ui;

import com.galmebex.ccstore.app.App;

import app.net.OkHttpTask;

public final class AccountRequestParams2 implements OkHttpTask.FormParamProvider {
    public final EditorHomeFragment host;

    public AccountRequestParams2(EditorHomeFragment host) {
        this.host = host;
    }

    @Override
    public final String[] getValues() {
        String[] values = new String[2];
        App app = host.app;
        values[0] = app.account;
        values[1] = String.valueOf(app.projectUid);
        return values;
    }

    @Override
    public final String[] getNames() {
        String[] names = new String[]{"account", "project_uid"};
        return names;
    }
}
