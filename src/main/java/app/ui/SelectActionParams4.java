package app.ui;

import app.net.OkHttpTask;

public final class SelectActionParams4 implements OkHttpTask.FormParamProvider {
    @Override
    public final String[] getValues() {
        // The constructor value goes out under "account". The action is always "select".
        return new String[]{this.action, "select"};
    }

    @Override
    public final String[] getNames() {
        return new String[]{"account", "action"};
    }

    public SelectActionParams4(String action) {
        this.action = action;
    }

    public final String action;
}
