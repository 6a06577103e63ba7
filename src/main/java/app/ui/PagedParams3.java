/*
 * Supplies fixed form fields for the first page of ten entries of type "3" for the given id, with
 * the account from the fragment's app.
 */
package app.ui;

import app.net.OkHttpTask;

public final class PagedParams3 implements OkHttpTask.FormParamProvider {

    public final String amountPerPage;
    public final String id;
    public final int page;
    public final String type;
    public final LeaderboardFragment fragment;


    public PagedParams3(LeaderboardFragment f, String s) {
        this.fragment = f;
        this.type = "3";
        this.id = s;
        this.amountPerPage = "10";
        // The page is fixed at 1 and sent as the text "1"; type and page size are also constant.
        this.page = 1;
    }

    @Override
    public String[] getValues() {
        String[] s = {this.type, this.fragment.app.account, this.id, this.amountPerPage, page + ""};
        return s;
    }


    @Override
    public String[] getNames() {
        String[] s = {"type", "account", "id", "amount_per_page", "page"};
        return s;
    }
}
