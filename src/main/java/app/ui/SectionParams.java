/*
 * Supplies five form fields for an OkHttpTask, paired by index. Only contenttype and div_id vary.
 * div_type is always "M", data_size "998" and platform "1".
 */
package app.ui;

import app.net.OkHttpTask;

public final class SectionParams implements OkHttpTask.FormParamProvider {
    public final String sectionType;
    public final String sectionId;

    public SectionParams(String sectionType, String sectionId) {
        this.sectionType = sectionType;
        this.sectionId = sectionId;
    }

    @Override
    public String[] getNames() {
        return new String[]{"contenttype", "div_type", "div_id", "data_size", "platform"};
    }

    @Override
    public String[] getValues() {
        return new String[]{sectionType, "M", sectionId, "998", "1"};
    }
}
