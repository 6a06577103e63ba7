package app.ui;

import app.net.OkHttpTask;

public final class TypeIdParams implements OkHttpTask.ParamsProvider {
    public final String id;

    public TypeIdParams(String id) {
        this.id = id;
    }

    @Override
    public final String[] getValues() {
        // type is always "2"; only id varies.
        return new String[] {"2", id};
    }

    @Override
    public final String[] getNames() {
        return new String[]{"type", "id"};
    }
}
