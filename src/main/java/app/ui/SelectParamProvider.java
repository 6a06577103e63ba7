/*
 * Supplies three fixed form fields, action, type and platform, with constant values that are the
 * same on every call.
 */
package app.ui;

import app.net.OkHttpTask;

public final class SelectParamProvider implements OkHttpTask.FormParamProvider {
    @Override
    public String[] getNames() {
        return new String[] { "action", "type", "platform" };
    }

    @Override
    public String[] getValues() {
        return new String[] { "select", "S", "1" };
    }
}
