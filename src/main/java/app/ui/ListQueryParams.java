package app.ui;

import app.net.OkHttpTask;

/**
 * 查詢參數
 */
public final class ListQueryParams implements OkHttpTask.FormParamProvider {

    public final BookInformationFragment owner;

    public ListQueryParams(BookInformationFragment owner) {
        this.owner = owner;
    }

    @Override
    public String[] getValues() {
        // The values pair by index with getNames: the account, the owner's first book id, an
        // empty chapter_id and "all" for check. Both arrays must keep the same length and order.
        return new String[]{
                owner.app.account,
                owner.bookIds[0],
                "",
                "all"
        };
    }

    @Override
    public String[] getNames() {
        return new String[]{"account", "id", "chapter_id", "check"};
    }
}
