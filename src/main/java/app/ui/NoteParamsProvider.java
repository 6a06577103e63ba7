/*
 * Builds the account and project_uid form fields from the editor home fragment's app, reading both
 * each time getValues runs. projectUid is sent as text through an empty-string append.
 */
package app.ui;

import app.net.OkHttpTask;

public final class NoteParamsProvider implements OkHttpTask.FormParamProvider {
    public final EditorHomeFragment holder;

    public NoteParamsProvider(EditorHomeFragment holder) {
        this.holder = holder;
    }

    @Override
    public final String[] getValues() {
        EditorHomeFragment owner = holder;
        return new String[]{
            owner.app.account,
            owner.app.projectUid + ""
        };
    }

    @Override
    public final String[] getNames() {
        return new String[]{"account", "project_uid"};
    }
}
