/*
 * Supplies OkHttpTask form fields type and id, with type fixed at "2" and the given id, paired by
 * array position.
 */
package app.ui;

import app.net.OkHttpTask;

public final class IdRequestParams implements OkHttpTask.FormParamProvider {
    public final String id;

    public IdRequestParams(String id) {
        this.id = id;
    }

    @Override
    public String[] getValues() {
        return new String[]{"2", this.id};
    }

    @Override
    public String[] getNames() {
        return new String[]{"type", "id"};
    }
}
