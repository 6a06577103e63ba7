/*
 * Supplies fixed form fields, the same three values on every call, paired by index with
 * contenttype, store and platform.
 */
package app.ui;

import app.net.OkHttpTask;

public final class StoreParamsBuilder implements OkHttpTask.FormParamProvider {

    @Override
    public String[] getValues() {
        return new String[]{"2", "Y", "1"};
    }

    @Override
    public String[] getNames() {
        return new String[]{"contenttype", "store", "platform"};
    }
}
