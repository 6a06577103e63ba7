/*
 * Supplies the account and action form fields to an OkHttpTask, paired by position. account is
 * read from the adapter's app on each call, and action is always select.
 */
package app.ui;

import app.net.OkHttpTask;

public final class ActionParamsProvider2 implements OkHttpTask.FormParamProvider {
    public final AuthorDataAdapter fragment;
    
    public ActionParamsProvider2(final AuthorDataAdapter fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public String[] getNames() {
        return new String[] { "account", "action" };
    }
    
    @Override
    public String[] getValues() {
        return new String[] { this.fragment.app.account, "select" };
    }
}
