/*
 * Supplies form fields for a chapter listing request. The book id is read from the fragment's app
 * when getValues runs, while the account is fixed at construction.
 */
package app.ui;

import app.net.OkHttpTask;

public final class ChapterPageParams implements OkHttpTask.FormParamProvider {
    public final HomeFragment fragment;
    public final String account;

    public ChapterPageParams(HomeFragment homeFragment2, String account) {
        this.fragment = homeFragment2;
        this.account = account;
    }

    @Override
    public final String[] getNames() {
        return new String[]{"id", "order_by", "account", "amount_per_page", "page"};
    }

    @Override
    public final String[] getValues() {
        HomeFragment homeFragment2 = this.fragment;
        // Requests page 1 with five chapters for app.bookId. The order must match getNames.
        return new String[]{homeFragment2.app.bookId, "chapter", this.account, "5", "1"};
    }
}
