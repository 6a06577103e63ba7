/*
 * Seven form fields for a list request from BookDetailFragment2. Six values come from the
 * fragment's getters at each call and one is the fixed "1". Values and names are matched only by
 * array position.
 */
package app.ui;

import app.net.OkHttpTask;

public final class SearchFilterParams implements OkHttpTask.FormParamProvider {

    public final BookDetailFragment2 fragment;

    public SearchFilterParams(BookDetailFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final String[] getValues() {
        // 抓資料
        return new String[]{fragment.getListCategory(),
                fragment.getListPage(),
                fragment.getListPageSize(),
                fragment.getListSort(),
                fragment.getListFilter(),
                "1",
                fragment.getViewMode()};
    }

    @Override
    public final String[] getNames() {
        return new String[]{"contenttype",
                "type",
                "amount_per_page",
                "page",
                "category",
                "platform",
                "searchstringtype"};
    }
}
