/*
 * Supplies the account and project_uid form fields, read from the owning EditorHomeFragment's app.
 */
package app.ui;

import app.navigation.InflateAndTextHelpers;
import app.net.OkHttpTask;

public final class AccountTopicParams implements OkHttpTask.FormParamProvider {
    public final EditorHomeFragment owner;

    public AccountTopicParams(EditorHomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public final String[] getValues() {
        // Values are read on every call, so they reflect the app state when the request is built.
        // projectId gets its text form through appendToString with an empty suffix.
        return new String[]{this.owner.app.account, InflateAndTextHelpers.appendToString(new StringBuilder(), this.owner.app.projectId, "")};
    }

    @Override
    public final String[] getNames() {
        return new String[]{"account", "project_uid"};
    }
}
