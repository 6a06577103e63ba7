/*
 * Supplies OkHttpTask form fields: the account from the adapter's app, plus the type and id given
 * at construction. getValues returns them in the same order as the names from getNames.
 */
package app.ui;

import app.net.OkHttpTask;

public final class FollowRequestCallback2 implements OkHttpTask.FormParamProvider {
    public final MessageFollowAdapter adapter;
    public final String type;
    public final String id;

    public FollowRequestCallback2(MessageFollowAdapter adapter, String type, String id) {
        this.adapter = adapter;
        this.type = type;
        this.id = id;
    }

    @Override
    public final  String[] getValues() {
        return new String[]{adapter.app.account, type, id};
    }

    @Override
    public final  String[] getNames() {
        return new String[]{"account", "type", "id"};
    }
}
