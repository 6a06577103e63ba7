/*
 * Supplies the app's account and the fixed action "select" as form fields.
 */
package app.ui;

import app.net.OkHttpTask;

public final class SelectParams2 implements OkHttpTask.FormParamProvider {

    public final BookDetailFragment2 fragment;

    public SelectParams2(BookDetailFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public String[] getValues() {
        return new String[] {
                fragment.app.account,
                "select"
        };
    }

    @Override
    public String[] getNames() {
        return new String[] {
                "account",
                "action"
        };
    }
}
