/*
 * Supplies a request of type "2" with the given id as form fields.
 */
package app.ui;

import app.net.OkHttpTask;

public final class TypeIdParams2 implements OkHttpTask.FormParamProvider {

    public final String id;

    public TypeIdParams2(String id) {
        this.id = id;
    }

    @Override
    public String[] getValues() {
        return new String[]{
                "2",
                this.id
        };
    }

    @Override
    public String[] getNames() {
        return new String[]{
                "type",
                "id"
        };
    }
}
