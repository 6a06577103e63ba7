/*
 * Supplies two form fields for a request: the account and the project uid from the source's App.
 * They pair by position with the names "account" and "project_uid".
 */
package app.ui;

import app.net.OkHttpTask;

public final class ProjectFormValues implements OkHttpTask.FormParamProvider {
    public final ProjectFormSource source;
    public ProjectFormValues(ProjectFormSource adapter)
    {
        source=adapter;
    }

    @Override
    public String[] getValues() {
        return new String[]{source.app.account, "" + source.app.projectUid};
    }

    @Override
    public String[] getNames() {
        return new String[]{"account","project_uid"};
    }
}
