package app.ui;

import app.net.OkHttpTask;

public final class IdParams2 implements OkHttpTask.FormParamProvider {
    public final BookCaseCloudAdapter owner;

    public IdParams2(BookCaseCloudAdapter owner) {
        this.owner = owner;
    }

    @Override
    public String[] getValues() {
        // Reads app.selectedBookId when the request is built, not when this object is constructed.
        return new String[]{this.owner.app.selectedBookId};
    }

    @Override
    public String[] getNames() {
        return new String[]{"id"};
    }
}
