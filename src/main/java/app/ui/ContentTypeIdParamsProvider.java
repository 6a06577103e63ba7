/*
 * Supplies a two-field form, type fixed at "2" and the given id, paired by position with getNames.
 * It builds the same form as TypeIdParamsProvider.
 */
package app.ui;

import app.net.OkHttpTask;

public final class ContentTypeIdParamsProvider
         implements OkHttpTask.FormParamProvider {

    public final String id;

    public ContentTypeIdParamsProvider(String id) {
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
