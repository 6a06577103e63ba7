/*
 * Supplies two form fields whose arrays pair by index: "type" is always "2" and "id" is the item
 * id given at construction.
 */
package app.ui;

import app.net.OkHttpTask;

public final class RequestParams2 implements OkHttpTask.FormParamProvider {
    public final String itemId;

    public RequestParams2(String itemId) {
        this.itemId = itemId;
    }

    @Override
    public final String[] getValues() {
        return new String[] {
                "2",
                itemId
        };
    }

    @Override
    public final String[] getNames() {
        return new String[] {
                "type",
                "id"
        };
    }
}
