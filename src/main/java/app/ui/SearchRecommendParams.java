package app.ui;

import app.navigation.LogAndDialogHelpers;
import app.net.OkHttpTask;

public final class SearchRecommendParams
        implements OkHttpTask.FormParamProvider {
    public final String account;
    public final SearchRecommendFragment fragment;

    public SearchRecommendParams(SearchRecommendFragment fragment, String account) {
        this.fragment = fragment;
        this.account = account;
    }

    /**
     * Requests page 1, five per page, ordered by "chapter", for the book and the constructor's
     * account. Values line up with getNames.
     */
    @Override
    public String[] getValues() {
        StringBuilder builder = new StringBuilder();
        SearchRecommendFragment fragment = this.fragment;
        LogAndDialogHelpers.appendAndLog(builder, fragment.app.account == null, "", "SearchRecommend");
        return new String[]{
                fragment.app.bookId, "chapter", account, "5", "1"};
    }

    @Override
    public String[] getNames() {
        return new String[]{"id", "order_by", "account", "amount_per_page", "page"};
    }
}
