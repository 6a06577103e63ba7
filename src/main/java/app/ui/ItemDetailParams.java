/*
 * Form fields for an item detail request: a fixed type "2" and the item id, paired by index
 * between getNames and getValues.
 */
package app.ui;

import app.net.OkHttpTask;

public final class ItemDetailParams implements OkHttpTask.FormParamProvider {
    public final String itemId;

    public ItemDetailParams(final String itemId) {
        this.itemId = itemId;
    }

    @Override
    public String[] getValues() {
        return new String[]{"2", this.itemId};
    }

    @Override
    public String[] getNames() {
        return new String[]{"type", "id"};
    }
}
