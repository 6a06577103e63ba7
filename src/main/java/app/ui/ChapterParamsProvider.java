package app.ui;

import app.net.OkHttpTask;

/**
 * Values pair with getNames by position, so both arrays must change together; the book id is read
 * at call time.
 */
public final class ChapterParamsProvider
         implements OkHttpTask.FormParamProvider {

    public final HomeFragment owner;
    public final String account;

    public ChapterParamsProvider(HomeFragment owner, String account) {
        this.owner = owner;
        this.account = account;
    }

    @Override
    public final String[] getNames() {
        return new String[] {"id", "order_by", "account"};
    }

    @Override
    public final String[] getValues() {
        return new String[] {owner.app.selectedBookId, "chapter", account};
    }
}
