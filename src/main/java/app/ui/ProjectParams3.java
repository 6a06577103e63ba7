/*
 * Supplies account and project_uid, both read from the owning fragment's app when getValues is
 * called; project_uid passes through InflateAndTextHelpers.appendToString with a new StringBuilder
 * and an empty string.
 */
package app.ui;

import app.navigation.InflateAndTextHelpers;
import app.net.OkHttpTask;

public final class ProjectParams3 implements OkHttpTask.FormParamProvider {
    public final BookInfoEditFragment owner;

    public ProjectParams3(BookInfoEditFragment adapter) {
        this.owner = adapter;
    }

    @Override
    public final String[] getValues() {
        return new String[]{owner.app.account, InflateAndTextHelpers.appendToString(new StringBuilder(), owner.app.projectUid, "")};
    }

    @Override
    public final String[] getNames() {
        return new String[]{"account", "project_uid"};
    }
}
