/*
 * Fixed three-field form with no state: contenttype "1", store "Y" and platform "1". The trailing
 * commas add no elements.
 */
package app.ui;

import app.net.OkHttpTask;

public final class StoreFilterParams implements OkHttpTask.FormParamProvider {

    public StoreFilterParams() {
    }

    @Override
    public final String[] getValues() {
        // 抓資料
        return new String[]{"1",
                "Y",
                "1",
                };
    }

    @Override
    public final String[] getNames() {
        return new String[]{"contenttype",
                "store",
                "platform",};
    }
}
