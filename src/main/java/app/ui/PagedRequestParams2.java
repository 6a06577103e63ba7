package app.ui;

import app.net.OkHttpTask;

/**
 * Always asks for page 1 with 10 items of type "3". page is final, so each later page needs a new
 * instance.
 */
public final class PagedRequestParams2 implements OkHttpTask.ParamsProvider {
    public final HomeFragment2 HomeFragment2;
    public final String type, amountPerPage, itemId; public final int page;
    public PagedRequestParams2(HomeFragment2 view, String itemId) {
        HomeFragment2 = view;
        this.type = "3";
        this.itemId = itemId;
        this.amountPerPage = "10";      // amount_per_page 每頁回傳清單數量
        this.page = 1;
    }

    @Override
    public String[] getValues() {
        // The order must match getKeys, since values pair with keys by index.
        return new String[] {
                this.type,
                this.HomeFragment2.app.accountId,
                this.itemId,
                this.amountPerPage,
                android.support.v4.media.a_2.h(new StringBuilder(), this.page, "")
        };
    }

    @Override
    public String[] getKeys() {
        return new String[] {
                "type",
                "account",
                "id",
                "amount_per_page",
                "page"
        };
    }
}
