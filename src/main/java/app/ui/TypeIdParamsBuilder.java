/*
 * Supplies two form fields paired by index: type, which is always "2", and id, which is the value
 * given to the constructor.
 */
package app.ui;

import app.net.OkHttpTask;

public final class TypeIdParamsBuilder implements OkHttpTask.FormParamProvider {

    private final String id;

    public TypeIdParamsBuilder(String id) {
        this.id = id;
    }

    @Override
    public String[] getValues() {
        return new String[]{"2", id};
    }

    @Override
    public String[] getNames() {
        return new String[]{"type", "id"};
    }
}
