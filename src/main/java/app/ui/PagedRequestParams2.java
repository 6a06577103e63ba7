/*
 * Supplies form fields for the first page of a type "3" list request for one item id, with 10
 * entries per page. The account is read from the fragment's app when getValues is called.
 */
package app.ui;

import app.navigation.InflateAndTextHelpers;
import app.net.OkHttpTask;

public final class PagedRequestParams2 implements OkHttpTask.FormParamProvider {
    public final HomeFragment HomeFragment;
    public final String type, amountPerPage, itemId; public final int page;
    public PagedRequestParams2(HomeFragment view, String itemId) {
        HomeFragment = view;
        this.type = "3";
        this.itemId = itemId;
        this.amountPerPage = "10";      // amount_per_page 每頁回傳清單數量
        // page is fixed at 1 and is turned into text only in getValues.
        this.page = 1;
    }

    @Override
    public String[] getValues() {
        // The order must match getNames, since values pair with keys by index.
        return new String[] {
                this.type,
                this.HomeFragment.app.account,
                this.itemId,
                this.amountPerPage,
                InflateAndTextHelpers.appendToString(new StringBuilder(), this.page, "")
        };
    }

    @Override
    public String[] getNames() {
        return new String[] {
                "type",
                "account",
                "id",
                "amount_per_page",
                "page"
        };
    }
}
