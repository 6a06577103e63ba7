/*
 * Supplies type "5" and reader_account. The account is read from the fragment's app on each
 * getValues call, so the current value is always sent.
 */
package app.ui;

import app.net.OkHttpTask;

public final class ReaderProfileParams implements OkHttpTask.FormParamProvider {

    public final MessageDynamicFragment profile;
    public final String type;

    public ReaderProfileParams(MessageDynamicFragment profile) {
        this.profile = profile;
        type = "5";
    }

    @Override
    public String[] getValues() {
        return new String[]{type, profile.app.account};
    }

    @Override
    public String[] getNames() {
        return new String[]{"type", "reader_account"};
    }
}
