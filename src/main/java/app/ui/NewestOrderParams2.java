package app.ui;

import app.net.OkHttpTask;

public final class NewestOrderParams2 implements OkHttpTask.FormParamProvider {
    public final BookCaseCloudSync owner;
    public final String account;

    public NewestOrderParams2(BookCaseCloudSync owner, String account) {
        this.owner = owner;
        this.account = account;
    }

    @Override
    public String[] getValues() {
        // Reads app.bookId when the request is built, orders by "newest", and pairs values by
        // index with getNames.
        return new String[]{this.owner.app.bookId, "newest", this.account};
    }

    @Override
    public String[] getNames() {
        return new String[]{"id", "order_by", "account"};
    }
}
