/*
 * Supplies three fixed form fields: action, type and platform, with the values select, S and 1 in
 * the same order.
 */
package app.ui;

import app.net.OkHttpTask;

public final class StatRequestParams implements OkHttpTask.FormParamProvider {

    @Override
    public final String[] getValues() {
        return new String[] {"select", "S", "1"};
    }

    @Override
    public final String[] getNames() {
        return new String[] {"action", "type", "platform"};
    }
}
