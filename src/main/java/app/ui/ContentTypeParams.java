/*
 * Supplies three form fields for an OkHttpTask request: the constructor's storeId as contenttype,
 * store fixed at "Y" and platform fixed at "1".
 */
package app.ui;

import app.net.OkHttpTask;

public final class ContentTypeParams implements OkHttpTask.FormParamProvider {
    public final String storeId;

    public ContentTypeParams(String storeId) {
        this.storeId = storeId;
    }

    @Override
    public String[] getNames() {
        return new String[]{"contenttype", "store", "platform"};
    }

    @Override
    public String[] getValues() {
        return new String[]{this.storeId, "Y", "1"};
    }
}
