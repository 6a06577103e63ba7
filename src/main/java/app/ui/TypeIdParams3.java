/*
 * Form fields type "2" and id for an OkHttpTask request, with the id fixed at construction and
 * paired with names by index.
 */
package app.ui;

import app.net.OkHttpTask;

public final class TypeIdParams3 implements OkHttpTask.FormParamProvider {
    public final String itemId;

    public TypeIdParams3(String itemId) { this.itemId = itemId; }

    @Override
    public String[] getValues() {
        return new String[]{"2", itemId};
    }

    @Override
    public String[] getNames() {
        return new String[]{"type", "id"};
    }
}
