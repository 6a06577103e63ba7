/*
 * Builds the type and id form fields, with type fixed to "2" and id taken from the constructor
 * argument.
 */
package app.ui;

import app.net.OkHttpTask;

public final class TypeIdParamsProvider2 implements OkHttpTask.FormParamProvider {
    public final String id;

    public TypeIdParamsProvider2(String id) {
        this.id = id;
    }

    @Override
    public final String[] getValues() {
        return new String[]{"2", id};
    }

    @Override
    public final String[] getNames() {
        return new String[]{"type", "id"};
    }
}
