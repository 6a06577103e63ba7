/*
 * Supplies the form fields for deleting one item from the second bookcase. The account is taken
 * from the fragment's app when getValues runs.
 */
package app.ui;

import app.navigation.KeyboardAndTextHelpers;
import app.net.OkHttpTask;

public final class DeleteActionParams
        implements OkHttpTask.FormParamProvider {
    public final SecondBookCaseFragment fragment;
    public final String itemId;

    public DeleteActionParams(SecondBookCaseFragment fragment, String itemId) {
        this.fragment = fragment;
        this.itemId = itemId;
    }

    /**
     * Values line up with getNames: the app account, action "delete" and itemId.
     */
    @Override
    public String[] getValues() {
        SecondBookCaseFragment fragment = this.fragment;
        // The account is read on each call, so a later change of account is picked up.
        String account = fragment.app.account;
        return new String[]{
                KeyboardAndTextHelpers.appendToString(new StringBuilder(), account, ""),
                "delete", itemId};
    }

    @Override
    public String[] getNames() {
        // The order must match getValues position by position.
        return new String[]{"account", "action", "id"};
    }
}
