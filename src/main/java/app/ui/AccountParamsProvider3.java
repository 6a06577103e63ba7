/*
 * Supplies the account and content-type form fields for a request, with the values from getValues
 * paired by index with the names from getNames.
 */
package app.ui;

import app.net.OkHttpTask;

public final class AccountParamsProvider3 implements OkHttpTask.FormParamProvider {
    public final BookCaseCloudFragment fragment;
    public final String contentType;

    public AccountParamsProvider3(BookCaseCloudFragment fragment, String contentType) {
        this.fragment = fragment;
        this.contentType = contentType;
    }

    @Override
    public final String[] getValues() {
        String[] strArr = new String[]{"", ""};
        // A null or empty cookie counts as not signed in, so the account field is sent as GUEST
        // instead of the stored account.
        if (this.fragment.app.cookie == null || this.fragment.app.cookie.equals("")) {
            strArr[0] = "GUEST";
        } else {
            strArr[0] = this.fragment.app.account;
        }
        strArr[1] = this.contentType;
        return strArr;
    }

    @Override
    public final String[] getNames() {
        return new String[]{"account", "contenttype"};
    }
}
