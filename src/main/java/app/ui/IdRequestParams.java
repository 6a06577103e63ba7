package app.ui;

import app.net.OkHttpTask;

/**
 * Type "2" request for one id. Values pair with getNames by index.
 */
public final class IdRequestParams implements OkHttpTask.FormParamProvider {
    public final String id;

    public IdRequestParams(String id) {
        this.id = id;
    }

    @Override
    public String[] getValues() {
        String[] values = new String[]{"2", this.id};
        return values;
    }

    @Override
    public String[] getNames() {
        String[] names = new String[]{"type", "id"};
        return names;
    }
}
