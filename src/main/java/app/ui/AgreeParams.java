/*
 * Builds the five form fields for an "agree" request. Names and values are matched by position, so
 * getNames and getValues must keep the same order and length.
 */
package app.ui;

import app.net.OkHttpTask;

public final class AgreeParams implements OkHttpTask.FormParamProvider {
    public final EditorHomeFragment owner;

    public AgreeParams(EditorHomeFragment ownerVal) {
        this.owner = ownerVal;
    }

    @Override
    public final String[] getValues() {
        return new String[]{"agree", "W", "1", this.owner.app.account, this.owner.timestamp};
    }

    @Override
    public final String[] getNames() {
        return new String[]{"action", "type", "platform", "account", "ver"};
    }
}
