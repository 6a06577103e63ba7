/*
 * Supplies the account and project_uid form fields for a project request. Both are read from the
 * EditorHomeFragment's app each time getValues runs, so the current projectUid is sent even if it
 * changed after construction.
 */
package app.ui;

import app.navigation.InflateAndTextHelpers;
import app.net.OkHttpTask;

public final class ProjectRequestParams2 implements OkHttpTask.FormParamProvider {
    public final EditorHomeFragment EditorHomeFragment;
    public ProjectRequestParams2(EditorHomeFragment view) {
        EditorHomeFragment = view;
    }

    @Override
    public String[] getValues() {
        return new String[] {
                this.EditorHomeFragment.app.account,
                InflateAndTextHelpers.appendToString(new StringBuilder(), this.EditorHomeFragment.app.projectUid, "")
        };
    }

    @Override
    public String[] getNames() {
        return new String[] {
                "account",
                "project_uid"
        };
    }
}
