/*
 * Supplies the form fields id, order_by and account for a message request: the id is the app's
 * current bookId, the order is fixed to newest, and the account is the one given at construction.
 */
package app.ui;

import app.navigation.LogAndDialogHelpers;
import app.net.OkHttpTask;

public final class MessageParamProvider implements OkHttpTask.FormParamProvider {
    public final MessageDynamicAdapter adapter;
    public final String account;

    public MessageParamProvider(MessageDynamicAdapter adapter, String account) {
        this.adapter = adapter;
        this.account = account;
    }

    @Override
    public String[] getNames() {
        return new String[] {
                "id",
                "order_by",
                "account"
        };
    }

    @Override
    public String[] getValues() {
        MessageDynamicAdapter adapter = this.adapter;
        StringBuilder sb = new StringBuilder();
        // The null check on app.account goes only to appendAndLog and does not change the values
        // returned below.
        LogAndDialogHelpers.appendAndLog(sb, adapter.app.account == null, "", "MessageDynamicAdapter");

        return new String[] {
                adapter.app.bookId,
                "newest", // 排序
                this.account
        };
    }

}
