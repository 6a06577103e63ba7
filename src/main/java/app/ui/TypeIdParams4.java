/*
 * Supplies a two-field form with type fixed to "2" and the given id, values listed in the same
 * order as names so each pairs by index.
 */
package app.ui;

import app.net.OkHttpTask;

public final class TypeIdParams4 implements OkHttpTask.FormParamProvider {
    public final String id;
    public TypeIdParams4(String id) {
        this.id = id;
    }

    @Override
    public String[] getValues() {
        return new String[] {
                "2",
                this.id
        };
    }

    @Override
    public String[] getNames() {
        return new String[] {
                "type",
                "id"
        };
    }
}
