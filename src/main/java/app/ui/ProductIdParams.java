package app.ui;

import app.net.OkHttpTask;

public final class ProductIdParams implements OkHttpTask.FormParamProvider {
    public final MessageAdapter owner;

    public ProductIdParams(MessageAdapter _owner) {
        this.owner = _owner;
    }

    @Override
    public String[] getValues() {
        // Read on every call, so the request carries app.bookId as it is when the request is
        // built. Keys and values pair by position.
        return new String[]{this.owner.app.bookId};
    }

    @Override
    public String[] getNames() {
        return new String[]{"id"};
    }
}
