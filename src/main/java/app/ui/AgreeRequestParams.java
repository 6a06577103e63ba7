/*
 * Builds the five form fields of an agree request; each name pairs with the value at the same
 * index.
 */
package app.ui;

import app.net.OkHttpTask;

public final class AgreeRequestParams implements OkHttpTask.FormParamProvider {
    public final LoginTermsOfServiceFragment fragment;

    public AgreeRequestParams(LoginTermsOfServiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final String[] getValues() {
        // fragment.tag is sent under the name ver, and app.account is read at the moment the
        // request is built.
        return new String[]{"agree", "S", "1", this.fragment.app.account, this.fragment.tag};
    }

    @Override
    public final String[] getNames() {
        return new String[]{"action", "type", "platform", "account", "ver"};
    }
}
