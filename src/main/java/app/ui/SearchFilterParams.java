package app.ui;

import app.net.OkHttpTask;

/**
 * Each call to getValues() reads the fragment's list fields again, so the request carries their
 * values at send time, not at construction.
 */
public final class SearchFilterParams implements OkHttpTask.FormParamProvider {

    public final BookDetailFragment2 filter;

    public SearchFilterParams(BookDetailFragment2 filter) {
        this.filter = filter;
    }

    @Override
    public final String[] getValues() {
        // 抓資料
        return new String[]{filter.getListCategory(),
                filter.getListPage(),
                filter.getListPageSize(),
                filter.getListSort(),
                filter.getListFilter(),
                "1",
                filter.getViewMode()};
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
