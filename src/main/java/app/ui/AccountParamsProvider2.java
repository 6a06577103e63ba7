/*
 * Supplies the two form fields an OkHttpTask request sends: the app's account and its project uid
 * as text, both read from the adapter's app whenever values are asked for.
 */
package app.ui;

import app.net.OkHttpTask;

public final class AccountParamsProvider2 implements OkHttpTask.FormParamProvider {
    public final EditorNovelCategoryAdapter parent;

    public AccountParamsProvider2(EditorNovelCategoryAdapter parent) {
        this.parent = parent;
    }

    @Override
    public String[] getNames() {
        return new String[]{"account", "project_uid"};
    }

    @Override
    public String[] getValues() {
        return new String[]{parent.app.account, parent.app.projectUid + ""};
    }
}
