/*
 * Supplies two form fields, type fixed at "2" and the given id, in getNames order. It builds the
 * same form as ContentTypeIdParamsProvider.
 */
package app.ui;

import app.net.OkHttpTask;

public final class TypeIdParamsProvider
        implements OkHttpTask.FormParamProvider {

    public final String id;

    public TypeIdParamsProvider(String id) {
        this.id = id;
    }

    @Override
    public final String[] getNames() {
        return new String[] {"type", "id"};
    }

    @Override
    public final String[] getValues() {
        return new String[] {"2", id};
    }
}
