package app.ui;

import app.net.OkHttpTask;

/**
 * Fixed query values, in the same order as getNames.
 */
public final class ActionParams2 implements OkHttpTask.FormParamProvider {
    public ActionParams2() {
    }

    @Override
    public final String[] getNames() {
        return new String[]{"action", "type", "platform"};
    }

    @Override
    public final String[] getValues() {
        return new String[]{"select", "W", "1"};
    }
}
