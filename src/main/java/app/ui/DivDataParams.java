/*
 * Form fields for a div data request: content type and div type from the constructor, then an
 * empty div_id, data_size "998" and platform "1", matched by index to getNames.
 */
package app.ui;

import app.net.OkHttpTask;

public final class DivDataParams implements OkHttpTask.FormParamProvider {
    public final String contentTypeValue;
    public final String divTypeValue;

    public DivDataParams(String contentType, String divType) {
        this.contentTypeValue = contentType;
        this.divTypeValue = divType;
    }

    @Override
    public String[] getValues() {
        return new String[]{contentTypeValue, divTypeValue, "", "998", "1"};
    }

    @Override
    public String[] getNames() {
        return new String[]{"contenttype", "div_type", "div_id", "data_size", "platform"};
    }
}
