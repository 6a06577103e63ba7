/*
 * Supplies the two form fields of a request, the account held by the search fragment's app and the
 * fixed action "select", matched by index to the names returned by getNames.
 */
package app.ui;

import app.net.OkHttpTask;

public final class AccountRequestParams3 implements OkHttpTask.FormParamProvider {
    public final SearchRecommendFragment holder;

    public AccountRequestParams3(SearchRecommendFragment searchRecommendFragment) {
        this.holder = searchRecommendFragment;
    }

    @Override // app.net.OkHttpTask.FormParamProvider
    public final String[] getValues() {
        return new String[]{this.holder.app.account, "select"};
    }

    @Override // app.net.OkHttpTask.FormParamProvider
    public final String[] getNames() {
        return new String[]{"account", "action"};
    }
}
