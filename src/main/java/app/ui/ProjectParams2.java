package app.ui;

import app.net.OkHttpTask;

/**
 * Account and project UID parameters. Values pair with getNames() by position.
 */
public final class ProjectParams2 implements OkHttpTask.FormParamProvider {
    public final EditBookInfoFragment owner;

    public ProjectParams2(EditBookInfoFragment ownerVal) {
        this.owner = ownerVal;
    }

    @Override
    public final String[] getValues() {
        return new String[]{this.owner.app.account, app.navigation.a_2.h(new StringBuilder(), this.owner.app.projectUid, "")};
    }

    @Override
    public final String[] getNames() {
        // Keep in step with getValues().
        return new String[]{"account", "project_uid"};
    }
}
