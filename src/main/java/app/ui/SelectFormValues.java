/*
 * Supplies two form fields: the current account from the fragment's App and a fixed "select"
 * action. They pair by position with the names "account" and "action".
 */
package app.ui;

import app.net.OkHttpTask;

public final class SelectFormValues implements OkHttpTask.FormParamProvider {
    public final BookInformationCommentFragment source;
    public SelectFormValues(BookInformationCommentFragment commentFragment)
    {
        source=commentFragment;
    }

    @Override
    public String[] getValues() {
        return new String[]{source.app.account,"select"};
    }

    @Override
    public String[] getNames() {
        return new String[]{"account","action"};
    }
}
