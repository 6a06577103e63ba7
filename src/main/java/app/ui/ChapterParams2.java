/*
 * Supplies four form fields for a chapter listing: the adapter's app.bookId, order_by "chapter",
 * the constructor's account and offline "Y". Position i in getValues pairs with position i in
 * getNames.
 */
package app.ui;

import app.net.OkHttpTask;

public final class ChapterParams2 implements OkHttpTask.FormParamProvider {
    public final String account;
    public final ChapterAdapter owner;

    public ChapterParams2(ChapterAdapter adapter, String account) {
        this.owner = adapter;
        this.account = account;
    }

    @Override
    public final String[] getValues() {
        return new String[]{
                owner.app.bookId,
                "chapter",
                account,
                "Y"
        };
    }

    @Override
    public final String[] getNames() {
        return new String[]{"id", "order_by", "account", "offline"};
    }
}
