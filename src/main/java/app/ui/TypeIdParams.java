/*
 * Supplies the form fields "type", fixed to "2", and "id" from the constructor, paired by index
 * for an OkHttpTask request.
 */
package app.ui;

import app.net.OkHttpTask;

public final class TypeIdParams implements OkHttpTask.FormParamProvider {
    public final String id;

    public TypeIdParams(String id) {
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
