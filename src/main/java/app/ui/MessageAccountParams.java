/*
 * Supplies the form fields for a request, paired by index: account takes the adapter's app.account
 * and action takes the fixed "select".
 */
package app.ui;

import app.net.OkHttpTask;

public final class MessageAccountParams implements OkHttpTask.FormParamProvider {
    public final MessageDynamicAdapter source;
    public MessageAccountParams(MessageDynamicAdapter owner) { source = owner; }

    @Override public String[] getNames() { return new String[]{"account", "action"}; }
    @Override public String[] getValues() { return new String[]{source.app.account, "select"}; }
}
