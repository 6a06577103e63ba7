package app.ui;

import app.net.OkHttpTask;

public final class ChapterPageParams implements OkHttpTask.ParamProvider {
    public final HomeFragment2 fragment;
    public final String account;

    public ChapterPageParams(HomeFragment2 homeFragment2, String account) {
        this.fragment = homeFragment2;
        this.account = account;
    }

    @Override
    public final String[] getKeys() {
        return new String[]{"id", "order_by", "account", "amount_per_page", "page"};
    }

    @Override
    public final String[] getValues() {
        HomeFragment2 homeFragment2 = this.fragment;
        // Requests page 1 with five chapters for app.selectedId. The order must match getKeys.
        return new String[]{homeFragment2.app.selectedId, "chapter", this.account, "5", "1"};
    }
}
