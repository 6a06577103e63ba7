/*
 * Builds the account, contenttype and datatype form fields, reading the account and content type
 * from the owning fragment on every call and fixing datatype at "1".
 */
package app.ui;

import app.net.OkHttpTask;

public final class AccountContentTypeRequestParams implements OkHttpTask.FormParamProvider {

    public final SecondBookCaseReadingRecordFragment owner;

    public AccountContentTypeRequestParams(SecondBookCaseReadingRecordFragment owner) {
        this.owner = owner;
    }

    @Override
    public final String[] getValues() {
        return new String[]{owner.app.account, owner.contentType, "1"};
    }

    @Override
    public final String[] getNames() {
        return new String[]{"account", "contenttype", "datatype"};
    }
}
