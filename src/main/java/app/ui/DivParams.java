/*
 * Supplies form fields for a division listing request. div_type and div_id are read from the
 * owner's two parallel arrays at the same index, so both arrays need an entry at that index when
 * getValues runs.
 */
package app.ui;

import app.net.OkHttpTask;

public final class DivParams implements OkHttpTask.FormParamProvider {
    public final String contentType;
    public final int index;
    public final BookDetailFragment owner;

    public DivParams(int index, BookDetailFragment owner, String contentType) {
        this.owner = owner;
        this.contentType = contentType;
        this.index = index;
    }

    @Override
    public final String[] getValues() {
        // data_size and platform are fixed strings sent on every call.
        return new String[]{this.contentType, this.owner.divTypes[this.index], this.owner.divIds[this.index], "998", "1"};
    }

    @Override
    public final String[] getNames() {
        return new String[]{"contenttype", "div_type", "div_id", "data_size", "platform"};
    }
}
