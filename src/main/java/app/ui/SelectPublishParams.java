/*
 * Sends the given id in the "account" field together with the action "select_publish".
 */
package app.ui;

import app.net.OkHttpTask;

public final class SelectPublishParams implements OkHttpTask.FormParamProvider {

    public final String targetId;


    public SelectPublishParams(String id) {
        this.targetId = id;
    }

    @Override
    public String[] getValues() {
        String[] v = {this.targetId, "select_publish"};
        return v;
    }

    @Override
    public String[] getNames() {
        String[] s = {"account", "action"};
        return s;
    }
}
